/*
 * Dialog-type screen that shows the full help text for one topic. onCreate reads the "page" extra,
 * picks the matching layout and then binds the close button. Closing by the button or by back
 * finishes with a slide-up exit animation.
 */
package ir.cysalix.orbi.activities.help;

import android.os.Bundle;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.OrbiRxAppCompatActivity;

public class HelpContentActivity extends OrbiRxAppCompatActivity
{
    @BindView(R.id.close_btn)
    ImageButton closeBtn;

    @Override
    protected void setName() {
        name = getClass().getSimpleName();
    }

    @Override
    protected void setType() {
        type = ActivityType.Dialog;
    }

    @OnClick(R.id.close_btn)
    public void onCloseClicked()
    {
        finish();
        // This exit pair mirrors the slide_down entry with slide_nothing that HelpActivity sets
        // when opening this screen.
        overridePendingTransition(R.anim.slide_nothing,R.anim.slide_up);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        onCloseClicked();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra defaults to 0, the charge topic; an index outside 0 to 4 matches no case
        // and sets no content view.
        int pageIdx = getIntent().getIntExtra("page",0);
        switch (pageIdx)
        {
            case HelpItemFragment.HELP_ITEM_CHARGE_IDX:
                setContentView(R.layout.activity_help_charge);
                break;
            case HelpItemFragment.HELP_ITEM_DRIVE_IDX:
                setContentView(R.layout.activity_help_drive);
                break;
            case HelpItemFragment.HELP_ITEM_CALIBRATE_IDX:
                setContentView(R.layout.activity_help_calibrate);
                break;
            case HelpItemFragment.HELP_ITEM_SETTING_IDX:
                setContentView(R.layout.activity_help_setting);
                break;
            case HelpItemFragment.HELP_ITEM_ACCESSORIES_IDX:
                setContentView(R.layout.activity_help_accessories);
                break;
        }

        // Binding comes after setContentView because the close button exists only in the chosen
        // layout.
        ButterKnife.bind(this);
    }
}
