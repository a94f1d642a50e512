/*
 * Builds the Android views that the screens emit through a Composer and sends their events back to
 * the screens' lambdas. Each helper creates or reuses a view, sets it up, then calls
 * Composer.emit, which attaches it to composer.parent. The container helpers swap composer.parent
 * around their content, so nested calls land inside them. Text fields and scroll views are kept in
 * Composer slots, so the same instance comes back on the next pass and keeps its state. One
 * listener class serves clicks, toggles and text edits; which callback fires decides how target is
 * read.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

/**
 * The widget emitters of the screens. An instance is a widget's listener: target is the click's
 * Function0Lambda, the toggle's Function1Lambda, or the text field whose tag holds its latest
 * onChange.
 */
public final class ComposeSupport implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TextWatcher {
    /**
     * Set once. Its type must match the callback that fires, or the cast in that callback throws
     * ClassCastException.
     */
    public final Object target;

    public ComposeSupport(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((Function0Lambda) target).invoke();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        ((Function1Lambda) target).invoke(checked);
    }

    @Override
    public void afterTextChanged(Editable text) {
        // No tag while the runtime itself sets the text.
        Object onChange = ((View) target).getTag();
        // Skipping a null tag keeps textField's own setText from coming back as a user edit.
        if (onChange != null) {
            ((Function1Lambda) onChange).invoke(text.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    /** The caller's change flags, passed on as they are. */
    public static int changedFlags(int flags) {
        // The flags come back unchanged, so 5 stays 5.
        return flags;
    }

    public static void button(String text, boolean enabled, Function0Lambda onClick, Composer composer) {
        Button button = new Button(composer.host.getContext());
        button.setText(text);
        button.setEnabled(enabled);
        // Each pass makes a new Button, so it only ever holds the listener for the current
        // onClick.
        button.setOnClickListener(new ComposeSupport(onClick));
        composer.emit(button);
    }

    /** A Switch, checked before its listener is set; onChange gets the new Boolean. */
    public static void toggle(String text, boolean checked, boolean enabled, Function1Lambda onChange, Composer composer) {
        Switch toggle = new Switch(composer.host.getContext());
        toggle.setText(text);
        // The switch is checked before the listener is attached, so setting its first state never
        // calls onChange.
        toggle.setChecked(checked);
        toggle.setEnabled(enabled);
        toggle.setOnCheckedChangeListener(new ComposeSupport(onChange));
        composer.emit(toggle);
    }

    public static void column(ContentLambda content, Composer composer) {
        linear(LinearLayout.VERTICAL, content, composer);
    }

    public static void row(ContentLambda content, Composer composer) {
        linear(LinearLayout.HORIZONTAL, content, composer);
    }

    static void linear(int orientation, ContentLambda content, Composer composer) {
        LinearLayout layout = new LinearLayout(composer.host.getContext());
        layout.setOrientation(orientation);
        // The layout is emitted into the current parent before inside makes it the parent, so it
        // nests where the call sits.
        composer.emit(layout);
        inside(layout, content, composer);
    }

    /** Runs the content with the given view as the parent of what it emits. */
    static void inside(ViewGroup layout, ContentLambda content, Composer composer) {
        ViewGroup outer = composer.parent;
        // The old parent is restored after the content runs, so siblings emitted after this
        // container go to the outer parent.
        composer.parent = layout;
        content.invoke(composer, 0);
        composer.parent = outer;
    }

    /** A vertical column in a ScrollView; the ScrollView stays in a slot, so the scroll does too. */
    public static void scrollColumn(ContentLambda content, Composer composer) {
        // This must be the same slot position on every pass. A value that is not a ScrollView
        // (first pass, EMPTY) makes a new one.
        Object slot = composer.rememberedValue();
        if (!(slot instanceof ScrollView)) {
            slot = new ScrollView(composer.host.getContext());
            composer.updateRememberedValue(slot);
        }
        ScrollView scroll = (ScrollView) slot;
        // A ScrollView may hold only one child, so last pass's inner column is removed before a
        // fresh LinearLayout is added.
        scroll.removeAllViews();
        composer.emit(scroll);
        LinearLayout layout = new LinearLayout(composer.host.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(layout);
        inside(layout, content, composer);
    }

    /**
     * An EditText kept in a slot, so its text, cursor and focus survive the passes. The text is set
     * only when it differs from value; edits reach the latest onChange.
     */
    public static void textField(String value, String hint, boolean enabled, Function1Lambda onChange, Composer composer) {
        Object slot = composer.rememberedValue();
        if (!(slot instanceof EditText)) {
            EditText created = new EditText(composer.host.getContext());
            // The listener's target is the field itself, so afterTextChanged reads the onChange
            // tag from it.
            created.addTextChangedListener(new ComposeSupport(created));
            composer.updateRememberedValue(created);
            slot = created;
        }
        EditText field = (EditText) slot;
        // With the tag cleared, the setText below runs with no onChange, so a value pushed from
        // state is not reported back.
        field.setTag(null);
        // Comparing first keeps the cursor and selection when the text already matches. For
        // example, value "ab" with the field showing "ab" leaves the field untouched.
        if (!field.getText().toString().equals(value)) {
            field.setText(value);
        }
        field.setTag(onChange);
        field.setHint(hint);
        field.setEnabled(enabled);
        composer.emit(field);
        // Emitting removes the field and adds it again, so focus is requested again if the field
        // had it before the pass.
        if (field == composer.focused) {
            field.requestFocus();
        }
    }

    /**
     * The account hub's body: the account, the language, the app bypass with its count, the proxy
     * mode by stage with its start/stop (only while allowed and ready or running), the proxy info,
     * the sites-direct switch, support, sign out and back.
     */
    public static void showConfig(String lang, ConfigOptions options, boolean proxyAllowed, String accountName, Function0Lambda back, Function0Lambda language, Function0Lambda exclusions, Function0Lambda proxyToggle, Function0Lambda proxyInfo, Function0Lambda sitesDirect, Function0Lambda support, Function0Lambda signOut, Composer composer, int changed) {
        // This key and the matching endRestartGroup bracket the whole body as one group.
        composer.startRestartGroup(-1245513766);
        // Any lang other than "ru" falls back to the English labels.
        boolean ru = Equality.areEqual(lang, "ru");
        LocalizedStrings strings = options.strings;
        ProxyMode proxy = options.proxy;
        TextComposable.text(accountName, null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 0);
        button(ru ? "Язык: Русский" : "Language: English", true, language, composer);
        button(strings.bypassLabel + ": " + options.excludedCount, true, exclusions, composer);
        TextComposable.text(strings.bypassInfo, null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 0);
        String proxyText;
        // Stages 0 to 4 each pick a fixed text, and any other value, such as 5 or -1, shows
        // proxyStopping. Only stages 2 and 4 add the proxy address on a second line.
        switch (proxy.stage) {
            case 0:
                proxyText = strings.connectFirst;
                break;
            case 1:
                proxyText = strings.proxyNotReady;
                break;
            case 2:
                proxyText = strings.proxyReady + "\n" + proxy.address;
                break;
            case 3:
                proxyText = strings.proxyStarting;
                break;
            case 4:
                proxyText = (ru ? "Прокси работает" : "Proxy running") + "\n" + proxy.address;
                break;
            default:
                proxyText = strings.proxyStopping;
                break;
        }
        TextComposable.text("Proxy Mode\n" + proxyText, null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 0);
        // Stage 4 and above get the Stop label. The button is enabled only with proxyAllowed and
        // stage 2 or 4, so stage 5 shows Stop disabled and stage 3 shows Start disabled.
        button(proxy.stage >= 4 ? strings.proxyStop : strings.proxyStart, proxyAllowed && (proxy.stage == 2 || proxy.stage == 4), proxyToggle, composer);
        button(strings.infoTitle, true, proxyInfo, composer);
        // The no-argument sitesDirect is wrapped in an ActionLambda of kind 3, because toggle
        // takes a Function1Lambda.
        toggle(ru ? "Российские сайты напрямую" : "Russian sites direct", options.sitesDirect, true, new ActionLambda(null, null, null, null, null, null, null, null, sitesDirect, 3), composer);
        button(ru ? "Техподдержка" : "Support", true, support, composer);
        button(ru ? "Выйти" : "Sign out", true, signOut, composer);
        button(strings.back, true, back, composer);
        ComposerScope scope = composer.endRestartGroup();
        if (scope != null) {
            // Kind 1 of ComposeConfig calls this body again with the same arguments.
            scope.block = new ComposeConfig(lang, options, proxyAllowed, accountName, back, language, exclusions, proxyToggle, proxyInfo, sitesDirect, support, signOut, changed, 1);
        }
    }
}
