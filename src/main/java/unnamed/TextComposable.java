/*
 * Builds a plain Android TextView from Compose-style text arguments and hands it to the composer
 * through emit.
 */
package unnamed;

import android.util.TypedValue;
import android.widget.TextView;

public final class TextComposable {
    private TextComposable() {
    }

    /**
     * Emits a TextView. The colour (packed ARGB), the size in sp and maxLines apply when not 0;
     * the other style arguments are not used.
     */
    public static void text(String text, Object modifier, long color, long fontSize, Object fontStyle, long letterSpacing, long lineHeight, int align, boolean softWrap, int maxLines, int minLines, Object style, Composer composer, int changed, int changed1, int defaults) {
        // The view is created in the host's context on every call, so every call emits a new view.
        TextView view = new TextView(composer.host.getContext());
        view.setText(text);
        if (color != 0L) {
            // The cast keeps the low 32 bits, so 0xFF000000L becomes opaque black. A color of 0 is
            // treated as unset and leaves the default.
            view.setTextColor((int) color);
        }
        if (fontSize != 0L) {
            // The size is given in sp, so 14 gives 14sp; a long cannot carry fractional sizes.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
        if (maxLines != 0) {
            view.setMaxLines(maxLines);
        }
        composer.emit(view);
    }
}
