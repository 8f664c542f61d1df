/*
 * Lets the user enter a start and an end point and opens RoutePlanLineActivity with them, or opens
 * RoadLinesHistoryActivity for the current user. The back arrow closes the screen.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.easeui.utils.PreferenceManager;

public class PlanStartEndActivity extends BaseActivity {
  @BindView(R.id.tv_history)
  TextView tv_history;
  @BindView(R.id.iv_back)
  ImageView iv_back;

  @Override
  protected void initView() {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_start_end_position);
    // Must follow setContentView, since binding looks the ids up in the content view and fails if
    // they are missing.
    ButterKnife.bind(this);
  }

  public void searchButtonProcess(View v) {
    EditText editStart = findViewById(R.id.start);
    EditText editEnd = findViewById(R.id.end);

    Intent intent = new Intent(PlanStartEndActivity.this, RoutePlanLineActivity.class);
    // Both entries are trimmed and sent even when empty, together with intentType 1.
    intent.putExtra("start", editStart.getText().toString().trim());
    intent.putExtra("end", editEnd.getText().toString().trim());
    intent.putExtra("intentType", 1);
    startActivity(intent);
  }


  @OnClick(R.id.iv_back)
  public void setIv_back() {
    finish();
  }

  @OnClick(R.id.tv_history)
  public void setTv_history() {
    Intent intent = new Intent(PlanStartEndActivity.this, RoadLinesHistoryActivity.class);
    // The history screen receives the stored current user id under "userId".
    intent.putExtra("userId", PreferenceManager.getInstance().getCurrentuserUsrid());
    startActivity(intent);
  }

}
