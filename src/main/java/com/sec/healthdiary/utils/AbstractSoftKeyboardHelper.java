/*
 * Tracks which of a given set of text views has input focus and reports it to a subclass through
 * onKeyboardShown and onKeyboardHidden. Each constructor stores the views and gives every one a
 * focus listener and an editor-action listener. Gaining focus records the view and sets a flag.
 * Losing focus clears both. onMainActivityTouch, also reached by pressing Done, hides the soft
 * keyboard for the focused view and clears its focus, which runs the focus-loss path. The nested
 * static classes stand alone: a touch listener that moves focus to a root layout and hides the
 * keyboard between two hooks, and a listener that forwards Done to an abstract method.
 */
package com.sec.healthdiary.utils;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/* Шаблон проектирования - Шаблонный метод
* Задает скелет поведения методов и передает
* конкретные реализации подклассам                */
public abstract class AbstractSoftKeyboardHelper {

    public static final String TAG = AbstractSoftKeyboardHelper.class.getSimpleName();

    /**
     * Holds the exact List or Set the caller passed, or a new LinkedList for the varargs form.
     * Listeners are attached only once, in the constructor, so views added to the collection later
     * get none.
     */
    private final Collection<TextView> viewsThatRequireKeyboardOnFocus;
    private Activity context;

    /**
     * Only the focus listener sets and clears this. It is non-null while a watched view holds
     * focus, and onMainActivityTouch reads it to find the window to hide the keyboard from.
     */
    private View viewThatHasFocus;
    private boolean isKeyboardShownOnSelectedViews = false;

    public abstract void onKeyboardShown();
    public abstract void onKeyboardHidden();

    protected AbstractSoftKeyboardHelper(Activity context, List<TextView> viewsThatRequireKeyboardOnFocus) {
        this.viewsThatRequireKeyboardOnFocus = viewsThatRequireKeyboardOnFocus;
        this.context = context;
        attachFocusListenersToViews();
    }

    protected AbstractSoftKeyboardHelper(Activity context, Set<TextView> viewsThatRequireKeyboardOnFocus) {
        this.viewsThatRequireKeyboardOnFocus = viewsThatRequireKeyboardOnFocus;
        this.context = context;
        attachFocusListenersToViews();
    }

    protected AbstractSoftKeyboardHelper(Activity context, TextView... viewsThatRequireKeyboardOnFocus) {
        LinkedList<TextView> linkedListOfViews = new LinkedList<TextView>();
        Collections.addAll(linkedListOfViews, viewsThatRequireKeyboardOnFocus);
        this.viewsThatRequireKeyboardOnFocus = linkedListOfViews;
        this.context = context;
        attachFocusListenersToViews();
    }

    private void attachFocusListenersToViews() {
        for (TextView textView : viewsThatRequireKeyboardOnFocus) {
            // Each view gets its own listener instances. Both setters replace any listener set
            // earlier, and a later call to either setter on the view ends this tracking.
            textView.setOnFocusChangeListener(new OnFocusChangeListenerWatchSoftwareKeyboard());
            textView.setOnEditorActionListener(new OnSoftKeyboardDonePressedListener());
        }
    }

    /**
     * Reflects focus, not actual IME visibility: it is true from the moment a watched view gains
     * focus until it loses it.
     */
    public boolean isSoftwareKeyboardShownOnSelectedViews() {
        return isKeyboardShownOnSelectedViews;
    }

    void onMainActivityTouch() {
        if (viewThatHasFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // The window token is read before clearFocus because clearFocus runs the focus
            // listener, which sets viewThatHasFocus to null and calls onKeyboardHidden.
            inputMethodManager.hideSoftInputFromWindow(viewThatHasFocus.getWindowToken(), 0);
            viewThatHasFocus.clearFocus();
        }
    }

    private final class OnSoftKeyboardDonePressedListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onMainActivityTouch();
            }
            // Returning false leaves the IME action unconsumed, so the framework's default
            // handling of Done still runs.
            return false;
        }
    }

    private abstract static class OnSoftKeyboardDonePressedListenerHidingKeyboard implements TextView.OnEditorActionListener, KeyboardHider {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard();
            }
            return false;
        }
    }

    public static interface AdditionalOperations {
        public void doBeforeEvent();
        public void doAfterEvent();
    }

    public abstract static class FocusReleaserAbstractKeyboardHider implements View.OnTouchListener, KeyboardHider, AdditionalOperations {

        final View rootLayout;

        public FocusReleaserAbstractKeyboardHider(View rootLayout) {
            this.rootLayout = rootLayout;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The hooks run around the focus release in a fixed order. Returning true consumes the
            // touch, so no other touch handling on this view follows.
            doBeforeEvent();
            releaseFocusHideKeyboard();
            doAfterEvent();
            return true;
        }

        public final void releaseFocusHideKeyboard() {
            // Moving focus to the root layout takes it off any text field, but only if the root
            // layout is focusable; otherwise requestFocus leaves focus where it was.
            rootLayout.requestFocus();
            hideKeyboard();
        }
    }

    public static class FocusReleaserKeyboardHider extends FocusReleaserAbstractKeyboardHider {

        final InputMethodManager inputMethodManager;

        public FocusReleaserKeyboardHider(View rootLayout, InputMethodManager inputMethodManager) {
            super(rootLayout);
            this.inputMethodManager = inputMethodManager;
        }

        @Override
        public void hideKeyboard() {
            // Every view attached to the same window gives the same token, so the root layout's
            // token is enough to close a keyboard opened for a child field.
            inputMethodManager.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
        }

        @Override
        public void doBeforeEvent() {
            // Ничего не делать.
        }

        @Override
        public void doAfterEvent() {
            // Ничего не делать.
        }
    }

    public abstract static class SoftInputHelper implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Only IME_ACTION_DONE reaches onDonePressed, and false is returned so the default
                // handling still runs.
                onDonePressed();
            }
            return false;
        }

        public abstract void onDonePressed();
    }

    public static interface KeyboardHider {
        public void hideKeyboard();
    }

    private final class OnFocusChangeListenerWatchSoftwareKeyboard implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                // The flag and field are updated before the subclass callback, so onKeyboardShown
                // and onKeyboardHidden already see the new state.
                isKeyboardShownOnSelectedViews = true;
                viewThatHasFocus = view;
                onKeyboardShown();
            }
            else {
                isKeyboardShownOnSelectedViews = false;
                viewThatHasFocus = null;
                onKeyboardHidden();
            }
        }
    }
}
