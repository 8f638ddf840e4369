/*
 * Binds a KeyboardSearchFragment to the views of an on-screen search keyboard inside a root view,
 * and later releases those bindings. The constructor looks up each required view by id and stores
 * it in the fragment's fields. For the forty clickable keys it also attaches a listener that
 * forwards each tap to one of five fragment handlers; the ten digit keys and twenty-six letter
 * keys all share onAlphanumericButtonClick. It fills the fragment's individual table-row fields
 * and two row lists that hold the same row objects. unbind reverses this once: it nulls every
 * fragment field set here, removes each listener through a private copy of the key's view, and
 * throws on a second call.
 */
package ie.telrelix.gticket.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.joanzapata.iconify.widget.IconButton;

import ie.telrelix.gticket.R;

/**
 * Implements Unbinder so its owner can release every binding with one unbind call; after that call
 * the object is spent and cannot be reused.
 */
public class KeyboardSearchFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment, or null once unbind has run; unbind uses this null as its
     * already-cleared flag.
     */
    private KeyboardSearchFragment target;

    /**
     * Must run on the main thread, as the UiThread annotation states, because it reads views and
     * sets listeners. source is the root in which every id is looked up. If any required id is
     * missing or holds the wrong view type, the lookup throws and the constructor never finishes,
     * leaving the fragment with only the fields assigned before the failure.
     */
    @UiThread
    public KeyboardSearchFragment_ViewBinding(final KeyboardSearchFragment target, View source) {
        this.target = target;

        // One scratch variable reused for each clickable key. Each key goes through four steps: it
        // is found, cast into the fragment's field, saved in the matching private field, then
        // given its listener.
        View view;
        // findRequiredView throws instead of returning null when the id is absent under source;
        // the quoted text names the field and method and appears only in that error message.
        view = Utils.findRequiredView(source, R.id.keyboard_search_digit_1, "field 'buttonDigit1' and method 'onAlphanumericButtonClick'");
        // castView checks that the found view is a Button and fails with the id and field name
        // otherwise; the same View object goes into this fragment field and into buttonDigit1View
        // below.
        target.buttonDigit1 = Utils.castView(view, R.id.keyboard_search_digit_1, "field 'buttonDigit1'", Button.class);
        // Kept apart from the fragment field because unbind clears the fragment fields first and
        // still needs this view afterwards to remove its listener.
        buttonDigit1View = view;
        // DebouncingOnClickListener can drop a click that arrives too soon after a previous one
        // before calling doClick, so a quick burst of taps need not reach the handler as several
        // presses.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the tapped view itself, the same object as target.buttonDigit1. Every
                // digit and letter key calls this one method, so this view is the only thing
                // telling the handler which key was pressed. Example: a tap on the key with id
                // keyboard_search_digit_5 arrives as onAlphanumericButtonClick with buttonDigit5
                // as its argument.
                target.onAlphanumericButtonClick(p0);
            }
        });
        // Same four steps as digit 1: required lookup, cast to Button, saved for unbind, clicks
        // forwarded with the view. Adding a key means repeating all four here, plus a private
        // field below and the matching lines in unbind.
        view = Utils.findRequiredView(source, R.id.keyboard_search_digit_2, "field 'buttonDigit2' and method 'onAlphanumericButtonClick'");
        target.buttonDigit2 = Utils.castView(view, R.id.keyboard_search_digit_2, "field 'buttonDigit2'", Button.class);
        buttonDigit2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_digit_3, "field 'buttonDigit3' and method 'onAlphanumericButtonClick'");
        // The quoted third argument only labels the error if the view at this id is not a Button;
        // it does not affect a successful cast.
        target.buttonDigit3 = Utils.castView(view, R.id.keyboard_search_digit_3, "field 'buttonDigit3'", Button.class);
        buttonDigit3View = view;
        // Each key gets its own listener instance, but all of them call the same fragment method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_digit_4, "field 'buttonDigit4' and method 'onAlphanumericButtonClick'");
        target.buttonDigit4 = Utils.castView(view, R.id.keyboard_search_digit_4, "field 'buttonDigit4'", Button.class);
        buttonDigit4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_digit_5, "field 'buttonDigit5' and method 'onAlphanumericButtonClick'");
        target.buttonDigit5 = Utils.castView(view, R.id.keyboard_search_digit_5, "field 'buttonDigit5'", Button.class);
        buttonDigit5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_digit_6, "field 'buttonDigit6' and method 'onAlphanumericButtonClick'");
        target.buttonDigit6 = Utils.castView(view, R.id.keyboard_search_digit_6, "field 'buttonDigit6'", Button.class);
        buttonDigit6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_digit_7, "field 'buttonDigit7' and method 'onAlphanumericButtonClick'");
        target.buttonDigit7 = Utils.castView(view, R.id.keyboard_search_digit_7, "field 'buttonDigit7'", Button.class);
        buttonDigit7View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_digit_8, "field 'buttonDigit8' and method 'onAlphanumericButtonClick'");
        target.buttonDigit8 = Utils.castView(view, R.id.keyboard_search_digit_8, "field 'buttonDigit8'", Button.class);
        buttonDigit8View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_digit_9, "field 'buttonDigit9' and method 'onAlphanumericButtonClick'");
        target.buttonDigit9 = Utils.castView(view, R.id.keyboard_search_digit_9, "field 'buttonDigit9'", Button.class);
        buttonDigit9View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        // Digit 0 is bound after 9. The order only decides which missing id is reported first,
        // since each lookup is independent.
        view = Utils.findRequiredView(source, R.id.keyboard_search_digit_0, "field 'buttonDigit0' and method 'onAlphanumericButtonClick'");
        target.buttonDigit0 = Utils.castView(view, R.id.keyboard_search_digit_0, "field 'buttonDigit0'", Button.class);
        // Like every other saved key view, this one is read again only in unbind.
        buttonDigit0View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        // Letter keys start here and use the same handler as the digits, so
        // onAlphanumericButtonClick receives digit and letter buttons alike and must tell them
        // apart by the view it is given.
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_a, "field 'buttonLetterA' and method 'onAlphanumericButtonClick'");
        target.buttonLetterA = Utils.castView(view, R.id.keyboard_search_letter_a, "field 'buttonLetterA'", Button.class);
        // Saved so unbind can detach this key's listener after target.buttonLetterA has already
        // been set to null.
        buttonLetterAView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_b, "field 'buttonLetterB' and method 'onAlphanumericButtonClick'");
        target.buttonLetterB = Utils.castView(view, R.id.keyboard_search_letter_b, "field 'buttonLetterB'", Button.class);
        buttonLetterBView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_c, "field 'buttonLetterC' and method 'onAlphanumericButtonClick'");
        target.buttonLetterC = Utils.castView(view, R.id.keyboard_search_letter_c, "field 'buttonLetterC'", Button.class);
        buttonLetterCView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_d, "field 'buttonLetterD' and method 'onAlphanumericButtonClick'");
        target.buttonLetterD = Utils.castView(view, R.id.keyboard_search_letter_d, "field 'buttonLetterD'", Button.class);
        buttonLetterDView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_e, "field 'buttonLetterE' and method 'onAlphanumericButtonClick'");
        target.buttonLetterE = Utils.castView(view, R.id.keyboard_search_letter_e, "field 'buttonLetterE'", Button.class);
        buttonLetterEView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_f, "field 'buttonLetterF' and method 'onAlphanumericButtonClick'");
        target.buttonLetterF = Utils.castView(view, R.id.keyboard_search_letter_f, "field 'buttonLetterF'", Button.class);
        buttonLetterFView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_g, "field 'buttonLetterG' and method 'onAlphanumericButtonClick'");
        target.buttonLetterG = Utils.castView(view, R.id.keyboard_search_letter_g, "field 'buttonLetterG'", Button.class);
        buttonLetterGView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_h, "field 'buttonLetterH' and method 'onAlphanumericButtonClick'");
        target.buttonLetterH = Utils.castView(view, R.id.keyboard_search_letter_h, "field 'buttonLetterH'", Button.class);
        buttonLetterHView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_i, "field 'buttonLetterI' and method 'onAlphanumericButtonClick'");
        target.buttonLetterI = Utils.castView(view, R.id.keyboard_search_letter_i, "field 'buttonLetterI'", Button.class);
        buttonLetterIView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_j, "field 'buttonLetterJ' and method 'onAlphanumericButtonClick'");
        target.buttonLetterJ = Utils.castView(view, R.id.keyboard_search_letter_j, "field 'buttonLetterJ'", Button.class);
        buttonLetterJView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_k, "field 'buttonLetterK' and method 'onAlphanumericButtonClick'");
        target.buttonLetterK = Utils.castView(view, R.id.keyboard_search_letter_k, "field 'buttonLetterK'", Button.class);
        buttonLetterKView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_l, "field 'buttonLetterL' and method 'onAlphanumericButtonClick'");
        target.buttonLetterL = Utils.castView(view, R.id.keyboard_search_letter_l, "field 'buttonLetterL'", Button.class);
        buttonLetterLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        // The resource ids switch to an uppercase suffix from M through W and return to lowercase
        // for x, y and z, while the field names stay uppercase throughout. Each id here must match
        // its entry in R exactly, so these spellings cannot be changed without renaming the layout
        // ids as well.
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_M, "field 'buttonLetterM' and method 'onAlphanumericButtonClick'");
        target.buttonLetterM = Utils.castView(view, R.id.keyboard_search_letter_M, "field 'buttonLetterM'", Button.class);
        buttonLetterMView = view;
        // The listener pattern is unchanged despite the different id spelling; only the lookup id
        // differs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_N, "field 'buttonLetterN' and method 'onAlphanumericButtonClick'");
        target.buttonLetterN = Utils.castView(view, R.id.keyboard_search_letter_N, "field 'buttonLetterN'", Button.class);
        buttonLetterNView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_O, "field 'buttonLetterO' and method 'onAlphanumericButtonClick'");
        target.buttonLetterO = Utils.castView(view, R.id.keyboard_search_letter_O, "field 'buttonLetterO'", Button.class);
        buttonLetterOView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_P, "field 'buttonLetterP' and method 'onAlphanumericButtonClick'");
        target.buttonLetterP = Utils.castView(view, R.id.keyboard_search_letter_P, "field 'buttonLetterP'", Button.class);
        buttonLetterPView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_Q, "field 'buttonLetterQ' and method 'onAlphanumericButtonClick'");
        target.buttonLetterQ = Utils.castView(view, R.id.keyboard_search_letter_Q, "field 'buttonLetterQ'", Button.class);
        buttonLetterQView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_R, "field 'buttonLetterR' and method 'onAlphanumericButtonClick'");
        target.buttonLetterR = Utils.castView(view, R.id.keyboard_search_letter_R, "field 'buttonLetterR'", Button.class);
        buttonLetterRView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_S, "field 'buttonLetterS' and method 'onAlphanumericButtonClick'");
        target.buttonLetterS = Utils.castView(view, R.id.keyboard_search_letter_S, "field 'buttonLetterS'", Button.class);
        buttonLetterSView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_T, "field 'buttonLetterT' and method 'onAlphanumericButtonClick'");
        target.buttonLetterT = Utils.castView(view, R.id.keyboard_search_letter_T, "field 'buttonLetterT'", Button.class);
        buttonLetterTView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_U, "field 'buttonLetterU' and method 'onAlphanumericButtonClick'");
        target.buttonLetterU = Utils.castView(view, R.id.keyboard_search_letter_U, "field 'buttonLetterU'", Button.class);
        buttonLetterUView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_V, "field 'buttonLetterV' and method 'onAlphanumericButtonClick'");
        target.buttonLetterV = Utils.castView(view, R.id.keyboard_search_letter_V, "field 'buttonLetterV'", Button.class);
        buttonLetterVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_W, "field 'buttonLetterW' and method 'onAlphanumericButtonClick'");
        target.buttonLetterW = Utils.castView(view, R.id.keyboard_search_letter_W, "field 'buttonLetterW'", Button.class);
        buttonLetterWView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        // Back to lowercase id suffixes for x, y and z; see the note at letter M.
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_x, "field 'buttonLetterX' and method 'onAlphanumericButtonClick'");
        target.buttonLetterX = Utils.castView(view, R.id.keyboard_search_letter_x, "field 'buttonLetterX'", Button.class);
        buttonLetterXView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_y, "field 'buttonLetterY' and method 'onAlphanumericButtonClick'");
        target.buttonLetterY = Utils.castView(view, R.id.keyboard_search_letter_y, "field 'buttonLetterY'", Button.class);
        buttonLetterYView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        // Letter Z is the last of the thirty-six keys that share onAlphanumericButtonClick.
        view = Utils.findRequiredView(source, R.id.keyboard_search_letter_z, "field 'buttonLetterZ' and method 'onAlphanumericButtonClick'");
        target.buttonLetterZ = Utils.castView(view, R.id.keyboard_search_letter_z, "field 'buttonLetterZ'", Button.class);
        buttonLetterZView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlphanumericButtonClick(p0);
            }
        });
        // The mode switch is the only key outside the alphanumeric set whose handler is also given
        // the tapped view.
        view = Utils.findRequiredView(source, R.id.keyboard_search_mode_switch, "field 'buttonModeSwitch' and method 'onModeSwitchButtonClick'");
        target.buttonModeSwitch = Utils.castView(view, R.id.keyboard_search_mode_switch, "field 'buttonModeSwitch'", Button.class);
        buttonModeSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is passed here too, although only one key is wired to this
                // handler.
                target.onModeSwitchButtonClick(p0);
            }
        });
        // The accept key is still cast to Button, but its handler below takes no argument.
        view = Utils.findRequiredView(source, R.id.keyboard_search_button_accept, "field 'buttonAccept' and method 'onButtonAcceptClick'");
        target.buttonAccept = Utils.castView(view, R.id.keyboard_search_button_accept, "field 'buttonAccept'", Button.class);
        buttonAcceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onButtonAcceptClick takes no argument, so p0 is dropped here and the handler
                // cannot tell which view fired it.
                target.onButtonAcceptClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_button_backspace, "field 'buttonBackspace' and method 'onBackspaceButtonClick'");
        // The backspace key must be an IconButton in the layout; castView fails for any other type
        // here. The private field keeps it as a plain View because only its listener is touched
        // later.
        target.buttonBackspace = Utils.castView(view, R.id.keyboard_search_button_backspace, "field 'buttonBackspace'", IconButton.class);
        buttonBackspaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Like accept, the backspace handler is called without the tapped view.
                target.onBackspaceButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_search_button_cancel, "field 'buttonCancel' and method 'onButtonCancelClick'");
        // Cancel must be an ImageButton rather than a Button, and castView enforces this like the
        // other casts.
        target.buttonCancel = Utils.castView(view, R.id.keyboard_search_button_cancel, "field 'buttonCancel'", ImageButton.class);
        buttonCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The last click binding; every key bound above has a matching detach step in
                // unbind.
                target.onButtonCancelClick();
            }
        });
        // findRequiredViewAsType does the lookup and the type check in one call. No listener is
        // set, so the entry text view and the twelve rows get no private View field, and unbind
        // only clears their fragment fields.
        target.textViewEnteredText = Utils.findRequiredViewAsType(source, R.id.text_keyboard_search_entry, "field 'textViewEnteredText'", TextView.class);
        // Each digit and letter row is bound to its own field here and again inside a list below.
        // Both refer to the same TableRow, because the same id is looked up under the same root.
        target.search_row_digits_1 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_digits_1, "field 'search_row_digits_1'", TableRow.class);
        target.search_row_digits_2 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_digits_2, "field 'search_row_digits_2'", TableRow.class);
        target.search_row_digits_3 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_digits_3, "field 'search_row_digits_3'", TableRow.class);
        target.search_row_digits_4 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_digits_4, "field 'search_row_digits_4'", TableRow.class);
        target.search_row_digits_5 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_digits_5, "field 'search_row_digits_5'", TableRow.class);
        // Letter rows use a separate id series with seven rows, against five for digits.
        target.search_row_letters_1 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_1, "field 'search_row_letters_1'", TableRow.class);
        target.search_row_letters_2 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_2, "field 'search_row_letters_2'", TableRow.class);
        target.search_row_letters_3 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_3, "field 'search_row_letters_3'", TableRow.class);
        target.search_row_letters_4 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_4, "field 'search_row_letters_4'", TableRow.class);
        target.search_row_letters_5 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_5, "field 'search_row_letters_5'", TableRow.class);
        target.search_row_letters_6 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_6, "field 'search_row_letters_6'", TableRow.class);
        target.search_row_letters_7 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_7, "field 'search_row_letters_7'", TableRow.class);
        // Builds the digit-row list in argument order, so index 0 is row 1 and index 4 is row 5.
        // Looping over rowsDigits therefore acts on the same rows as search_row_digits_1 through
        // search_row_digits_5.
        target.rowsDigits = Utils.listOf(
            Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_digits_1, "field 'rowsDigits'", TableRow.class),
            Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_digits_2, "field 'rowsDigits'", TableRow.class),
            Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_digits_3, "field 'rowsDigits'", TableRow.class),
            Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_digits_4, "field 'rowsDigits'", TableRow.class),
            Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_digits_5, "field 'rowsDigits'", TableRow.class));
        // The seven letter rows are listed in order 1 to 7, so index 6 is row 7. Each row here is
        // again the same object as its search_row_letters field.
        target.rowsLetters = Utils.listOf(
            Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_1, "field 'rowsLetters'", TableRow.class),
            Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_2, "field 'rowsLetters'", TableRow.class),
            Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_3, "field 'rowsLetters'", TableRow.class),
            Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_4, "field 'rowsLetters'", TableRow.class),
            Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_5, "field 'rowsLetters'", TableRow.class),
            Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_6, "field 'rowsLetters'", TableRow.class),
            Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_7, "field 'rowsLetters'", TableRow.class));
    }

    /**
     * CallSuper requires any overriding subclass to call this method, since it alone clears the
     * fields and listeners set by the constructor.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local because the field is nulled before the clearing work that still needs
        // the fragment.
        KeyboardSearchFragment target = this.target;
        // A second unbind finds null here and throws IllegalStateException, so callers must call
        // unbind at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so a later call fails at the check above instead of
        // repeating the teardown.
        this.target = null;

        // Nulling the fragment's view fields stops it from holding the old view tree. Any fragment
        // code that reads these fields after unbind gets null and has to allow for that.
        target.buttonDigit1 = null;
        target.buttonDigit2 = null;
        target.buttonDigit3 = null;
        target.buttonDigit4 = null;
        target.buttonDigit5 = null;
        target.buttonDigit6 = null;
        target.buttonDigit7 = null;
        target.buttonDigit8 = null;
        target.buttonDigit9 = null;
        target.buttonDigit0 = null;
        // Letter fields are cleared in the same A to Z order they were bound.
        target.buttonLetterA = null;
        target.buttonLetterB = null;
        target.buttonLetterC = null;
        target.buttonLetterD = null;
        target.buttonLetterE = null;
        target.buttonLetterF = null;
        target.buttonLetterG = null;
        target.buttonLetterH = null;
        target.buttonLetterI = null;
        target.buttonLetterJ = null;
        target.buttonLetterK = null;
        target.buttonLetterL = null;
        target.buttonLetterM = null;
        target.buttonLetterN = null;
        target.buttonLetterO = null;
        target.buttonLetterP = null;
        target.buttonLetterQ = null;
        target.buttonLetterR = null;
        target.buttonLetterS = null;
        target.buttonLetterT = null;
        target.buttonLetterU = null;
        target.buttonLetterV = null;
        target.buttonLetterW = null;
        target.buttonLetterX = null;
        target.buttonLetterY = null;
        target.buttonLetterZ = null;
        // The four control-key fields are cleared the same way; their listeners are removed
        // further down through the private views.
        target.buttonModeSwitch = null;
        target.buttonAccept = null;
        target.buttonBackspace = null;
        target.buttonCancel = null;
        // The text view and rows had no listeners, so clearing their fields is all that is needed
        // to undo them.
        target.textViewEnteredText = null;
        // The individual row fields are cleared here, and the list fields that hold the same rows
        // are cleared after the letter rows.
        target.search_row_digits_1 = null;
        target.search_row_digits_2 = null;
        target.search_row_digits_3 = null;
        target.search_row_digits_4 = null;
        target.search_row_digits_5 = null;
        target.search_row_letters_1 = null;
        target.search_row_letters_2 = null;
        target.search_row_letters_3 = null;
        target.search_row_letters_4 = null;
        target.search_row_letters_5 = null;
        target.search_row_letters_6 = null;
        target.search_row_letters_7 = null;
        // Only the fragment's references to the two lists are dropped; the row objects inside them
        // are not changed.
        target.rowsDigits = null;
        target.rowsLetters = null;

        // Each anonymous listener captured the final target parameter, so a view left with its
        // listener would keep the fragment reachable for as long as the view lives. Removing the
        // listener breaks that link.
        buttonDigit1View.setOnClickListener(null);
        // Then the binding drops its own reference to the view.
        buttonDigit1View = null;
        buttonDigit2View.setOnClickListener(null);
        buttonDigit2View = null;
        buttonDigit3View.setOnClickListener(null);
        buttonDigit3View = null;
        buttonDigit4View.setOnClickListener(null);
        buttonDigit4View = null;
        buttonDigit5View.setOnClickListener(null);
        buttonDigit5View = null;
        buttonDigit6View.setOnClickListener(null);
        buttonDigit6View = null;
        buttonDigit7View.setOnClickListener(null);
        buttonDigit7View = null;
        buttonDigit8View.setOnClickListener(null);
        buttonDigit8View = null;
        buttonDigit9View.setOnClickListener(null);
        buttonDigit9View = null;
        buttonDigit0View.setOnClickListener(null);
        buttonDigit0View = null;
        // Letter keys are detached in the same order they were bound; each pair removes the
        // listener and then the reference.
        buttonLetterAView.setOnClickListener(null);
        buttonLetterAView = null;
        buttonLetterBView.setOnClickListener(null);
        buttonLetterBView = null;
        buttonLetterCView.setOnClickListener(null);
        buttonLetterCView = null;
        buttonLetterDView.setOnClickListener(null);
        buttonLetterDView = null;
        buttonLetterEView.setOnClickListener(null);
        buttonLetterEView = null;
        buttonLetterFView.setOnClickListener(null);
        buttonLetterFView = null;
        buttonLetterGView.setOnClickListener(null);
        buttonLetterGView = null;
        buttonLetterHView.setOnClickListener(null);
        buttonLetterHView = null;
        buttonLetterIView.setOnClickListener(null);
        buttonLetterIView = null;
        buttonLetterJView.setOnClickListener(null);
        buttonLetterJView = null;
        buttonLetterKView.setOnClickListener(null);
        buttonLetterKView = null;
        buttonLetterLView.setOnClickListener(null);
        buttonLetterLView = null;
        buttonLetterMView.setOnClickListener(null);
        buttonLetterMView = null;
        buttonLetterNView.setOnClickListener(null);
        buttonLetterNView = null;
        buttonLetterOView.setOnClickListener(null);
        buttonLetterOView = null;
        buttonLetterPView.setOnClickListener(null);
        buttonLetterPView = null;
        buttonLetterQView.setOnClickListener(null);
        buttonLetterQView = null;
        // Every key follows the same two steps with no conditions, so each private view must have
        // been set by the constructor before unbind runs.
        buttonLetterRView.setOnClickListener(null);
        buttonLetterRView = null;
        buttonLetterSView.setOnClickListener(null);
        buttonLetterSView = null;
        buttonLetterTView.setOnClickListener(null);
        buttonLetterTView = null;
        buttonLetterUView.setOnClickListener(null);
        buttonLetterUView = null;
        buttonLetterVView.setOnClickListener(null);
        buttonLetterVView = null;
        buttonLetterWView.setOnClickListener(null);
        buttonLetterWView = null;
        buttonLetterXView.setOnClickListener(null);
        buttonLetterXView = null;
        buttonLetterYView.setOnClickListener(null);
        buttonLetterYView = null;
        buttonLetterZView.setOnClickListener(null);
        buttonLetterZView = null;
        // The four control keys are undone last, in the order the constructor bound them.
        buttonModeSwitchView.setOnClickListener(null);
        buttonModeSwitchView = null;
        buttonAcceptView.setOnClickListener(null);
        buttonAcceptView = null;
        // The backspace view is stored as a plain View, so removing its listener needs no cast.
        buttonBackspaceView.setOnClickListener(null);
        buttonBackspaceView = null;
        // After this pair the binding holds neither views nor the fragment.
        buttonCancelView.setOnClickListener(null);
        buttonCancelView = null;
    }

    /**
     * One private View per clickable key, set in the constructor and nulled in unbind. Java allows
     * them to be declared after the methods that use them. They are needed only for listener
     * removal, because the fragment's own fields are cleared earlier in unbind.
     */
    private View buttonDigit1View;
    private View buttonDigit2View;
    private View buttonDigit3View;
    private View buttonDigit4View;
    private View buttonDigit5View;
    private View buttonDigit6View;
    private View buttonDigit7View;
    private View buttonDigit8View;
    private View buttonDigit9View;
    private View buttonDigit0View;
    /**
     * The twenty-six letter key views follow the ten digit views, A through Z.
     */
    private View buttonLetterAView;
    private View buttonLetterBView;
    private View buttonLetterCView;
    private View buttonLetterDView;
    private View buttonLetterEView;
    private View buttonLetterFView;
    private View buttonLetterGView;
    private View buttonLetterHView;
    private View buttonLetterIView;
    private View buttonLetterJView;
    private View buttonLetterKView;
    private View buttonLetterLView;
    private View buttonLetterMView;
    private View buttonLetterNView;
    private View buttonLetterOView;
    private View buttonLetterPView;
    private View buttonLetterQView;
    private View buttonLetterRView;
    private View buttonLetterSView;
    private View buttonLetterTView;
    private View buttonLetterUView;
    private View buttonLetterVView;
    private View buttonLetterWView;
    private View buttonLetterXView;
    private View buttonLetterYView;
    private View buttonLetterZView;
    /**
     * The four control-key views. Backspace and cancel are kept as plain View even though their
     * fragment fields are an IconButton and an ImageButton, because only setOnClickListener is
     * called on them here.
     */
    private View buttonModeSwitchView;
    private View buttonAcceptView;
    private View buttonBackspaceView;
    private View buttonCancelView;
}
