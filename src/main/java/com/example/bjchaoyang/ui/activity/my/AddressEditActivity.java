/*
 * A form screen for editing one address entry (the street, township or work unit) and handing it
 * back to the caller. It pre-fills its text box from the "addressInfo" extra. On confirm it
 * returns the trimmed text under the same key with RESULT_OK. The back arrow returns
 * RESULT_CANCELED with no data.
 */
package com.example.bjchaoyang.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;

public class AddressEditActivity extends BaseActivity implements View.OnClickListener {

    private ImageView top_return;
    private EditText address_et;
    private Button commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        initView();
    }

    private void initView() {
        top_return = findViewById(R.id.iv_top_return);
        top_return.setOnClickListener(this);

        address_et = findViewById(R.id.address_et);
        commit = findViewById(R.id.commit);
        commit.setOnClickListener(this);

        Intent intent = getIntent();
        // If the caller sent no "addressInfo" extra this is null, and setText(null) leaves the box
        // empty.
        String address = intent.getStringExtra("addressInfo");
        address_et.setText(address);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_return:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.commit:
                // Input made only of spaces trims to "", so it counts as empty: a toast is shown
                // and the screen stays open.
                if (TextUtils.isEmpty(address_et.getText().toString().trim())) {
                    Toast.makeText(this, "请输入所属街乡（单位）信息", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent();
                // The caller reads the result under the same "addressInfo" key it used to send the
                // value in.
                intent.putExtra("addressInfo", address_et.getText().toString().trim());
                setResult(RESULT_OK,intent);
                finish();
                break;
            default:
                break;
        }
    }
}
