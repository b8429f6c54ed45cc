/*
 * Mirrors the checked state of whichever compound button it is attached to onto the enabled state
 * of two check boxes, so checking the source makes both selectable and unchecking greys both out.
 */
package app.calcoli.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

public final class EnableCheckBoxesListener implements CompoundButton.OnCheckedChangeListener {
    public final CheckBox firstCheckBox;
    public final CheckBox secondCheckBox;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        firstCheckBox.setEnabled(isChecked);
        secondCheckBox.setEnabled(isChecked);
    }

    public EnableCheckBoxesListener(CheckBox first, CheckBox second) {
        this.firstCheckBox = first;
        this.secondCheckBox = second;
    }
}
