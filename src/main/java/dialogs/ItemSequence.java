/*
 * Wraps one confirmation action as a plain object, so that a dialog's button handler can hold it
 * and run it.
 */
package dialogs;

/**
 * A step that waits for the user's confirmation: the positive button of its dialog
 * (DialogClickHandler kind 0) runs callback.onConfirm().
 */
public final class ItemSequence {
    public interface Callback {
        void onConfirm();
    }

    /**
     * Set once in the constructor; null is not checked.
     */
    public final Callback callback;

    public ItemSequence(Callback callback) {
        this.callback = callback;
    }
}
