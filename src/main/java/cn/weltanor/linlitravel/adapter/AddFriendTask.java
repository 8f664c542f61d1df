/*
 * Background runnable started by AddFriendClickListener; run posts AddFriendSuccessRunnable to the
 * adapter's main handler, and posts AddFriendErrorRunnable with the exception if that throws.
 */
package cn.weltanor.linlitravel.adapter;

class AddFriendTask implements Runnable {
    final AddFriendClickListener addFriendClickListener;

    AddFriendTask(AddFriendClickListener addFriendClickListener) {
        this.addFriendClickListener = addFriendClickListener;
    }

    @Override
    public void run() {
        try {
            addFriendClickListener.contactsAdapter2.mainHandler.post(new AddFriendSuccessRunnable(this));
        } catch (Exception e) {
            addFriendClickListener.contactsAdapter2.mainHandler.post(new AddFriendErrorRunnable(this,e));
        }
    }
}
