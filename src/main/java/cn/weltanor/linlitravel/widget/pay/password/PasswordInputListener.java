/*
 * Callback that receives the completed password as one string.
 */
package cn.weltanor.linlitravel.widget.pay.password;

public abstract interface PasswordInputListener
{
    public abstract void onFinishInput(String password);
}
