/*
 * Builds a modal dialog from plain views on composer.host. A full-size scrim is raised above its
 * siblings by translationZ, a vertical panel is centred in it, and each non-null content slot is
 * rendered into the panel in the order title, text, confirm, dismiss. Back presses go through
 * BackPressHandler to the same onDismiss that the scrim's tap runs.
 */
package unnamed;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public final class MessageDialog {
    private MessageDialog() {
    }

    /**
     * A panel over the whole host: the title, text, confirm and dismiss slots (null ones left
     * out) on a scrim whose tap, like the back key, calls onDismiss.
     */
    public static void show(Function0Lambda onDismiss, ContentLambda confirmButton, Object modifier, ContentLambda dismissButton, ContentLambda title, ContentLambda text, Object shape, long containerColor, long iconColor, long titleColor, long textColor, Object properties, Composer composer, int changed, int changed1) {
        FrameLayout scrim = new FrameLayout(composer.host.getContext());
        scrim.setBackgroundColor(0x99000000);
        scrim.setTranslationZ(1000f);
        scrim.setOnClickListener(new ComposeSupport(onDismiss));
        composer.host.addView(scrim, ViewDefaults.LAYOUT_PARAMS);
        LinearLayout panel = new LinearLayout(composer.host.getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        // A containerColor of 0 selects the fixed fallback color. Any other value is cast to int,
        // keeping its low 32 bits as the ARGB color.
        panel.setBackgroundColor(containerColor != 0L ? (int) containerColor : 0xFF14233A);
        panel.setPadding(48, 48, 48, 48);
        // Taps on the panel stay there and do not reach the scrim.
        panel.setClickable(true);
        scrim.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ContentLambda[] slots = {title, text, confirmButton, dismissButton};
        for (ContentLambda slot : slots) {
            if (slot != null) {
                ComposeSupport.inside(panel, slot, composer);
            }
        }
        BackPressHandler.register(true, onDismiss, composer, 0, 0);
    }
}
