package cn.weltanor.linlitravel.presenter;

/**
 * Base of the screen presenters. BaseActivity and BaseFragment pass their onResume and onDestroy
 * on to the presenter they hold.
 */
public abstract class BasePresenter {

    public void onResume() {
    }

    public void onDestroy() {
    }
}
