/*
 * Image button that shows one of four battery icons for a charge percentage and keeps the value
 * for later reads.
 */
package ir.cysalix.orbi.activities.drive;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import ir.cysalix.orbi.R;

public class BatteryView extends AppCompatImageButton {

    private int chargeAmount=0;

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Values above 100 are clamped to 100, and negative values show the no-status icon and are
     * stored unchanged. The bands are 0–39 low, 40–69 medium and 70–100 full; for example, 120
     * becomes 100 and shows full.
     */
    public void setChargeAmount(int chargeAmount) {
        if(chargeAmount>100){
            chargeAmount=100;
        }
        if(chargeAmount<0){
            setImageResource(R.drawable.icons_status_battery_no_status);
        }
        else if(chargeAmount<40){
            setImageResource(R.drawable.icons_status_battery_low);
        }
        else if(chargeAmount<70){
            setImageResource(R.drawable.icons_status_battery_medium);
        }
        else if(chargeAmount<=100){
            setImageResource(R.drawable.icons_status_battery_full);
        }
        this.chargeAmount = chargeAmount;
    }

    public int getChargeAmount() {
        return chargeAmount;
    }
}
