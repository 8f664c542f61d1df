/*
 * Contract for views that can show and hide a loading indicator.
 */
package cn.weltanor.linlitravel.view;

public interface LoadingView {


    public void showLoading();


    public void hideLoading();
}
