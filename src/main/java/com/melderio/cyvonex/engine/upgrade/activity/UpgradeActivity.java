package com.melderio.cyvonex.engine.upgrade.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.upgrade.R;
import com.melderio.cyvonex.engine.upgrade.utils.ApkDownloadUtils;
import com.melderio.cyvonex.engine.upgrade.utils.UpgradeRecordUtils;

/**
 * The update offer UpGradeImpl opens after a version check: the new version and what changed,
 * an "Update" button that downloads the package, and for a suggested update (upgradeType 2) a
 * "Later" button that records the put-off (UpGradeImpl stops asking after five for one version).
 * A required update (upgradeType 1) cannot be dismissed: no "Later", and Back does nothing.
 */
@Route(path = "/app/upgradeactivity")
public class UpgradeActivity extends AppCompatActivity {

    public static final int TYPE_MUST = 1;
    public static final int TYPE_SHOULD = 2;

    private int upgradeType;
    private String latestVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_activity);
        // A missing upgradeType counts as a suggested update, so "Later" and Back are available.
        upgradeType = getIntent().getIntExtra("upgradeType", TYPE_SHOULD);
        latestVersion = getIntent().getStringExtra("latestVersion");
        String content = getIntent().getStringExtra("upgradeContent");
        String downUrl = getIntent().getStringExtra("downUrl");

        ((TextView) findViewById(R.id.upgrade_version)).setText(getString(R.string.upgrade_new_version, latestVersion));
        ((TextView) findViewById(R.id.upgrade_content)).setText(content);
        View later = findViewById(R.id.upgrade_later);
        later.setVisibility(upgradeType == TYPE_MUST ? View.GONE : View.VISIBLE);
        // Each press adds one put-off for this version before closing.
        later.setOnClickListener(v -> {
            UpgradeRecordUtils.addLaterCount(latestVersion == null ? "" : latestVersion);
            finish();
        });
        findViewById(R.id.upgrade_confirm).setOnClickListener(v -> {
            new ApkDownloadUtils(this, downUrl, "app-" + latestVersion + ".apk");
            // A required update stays open after the download starts, so the app cannot be reached
            // behind it.
            if (upgradeType != TYPE_MUST) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (upgradeType == TYPE_MUST) {
            // Back is ignored for a required update.
            return;
        }
        super.onBackPressed();
    }
}
