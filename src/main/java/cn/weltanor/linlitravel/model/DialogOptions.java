package cn.weltanor.linlitravel.model;

/**
 * Options type whose constructor and title setter keep none of their arguments.
 */
public class DialogOptions {

    public DialogOptions(boolean cancelable,boolean canceledOnTouchOutside){
    }

    public void setTitle(String title){
    }
}
