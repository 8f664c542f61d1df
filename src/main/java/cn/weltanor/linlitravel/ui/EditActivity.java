/*
 * Edits a single text value. The optional "title" and "data" extras fill the header and the field,
 * and the cursor starts at the end of the text. save returns the text under "data" with RESULT_OK,
 * posts a FreshNameEvent carrying the same text with a true flag, and closes the screen.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.easeui.event.FreshNameEvent;

public class EditActivity extends BaseActivity {
  private EditText editText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.em_activity_edit);
    editText = (EditText) findViewById(R.id.edittext);
    String title = getIntent().getStringExtra("title");
    String data = getIntent().getStringExtra("data");

    if (title != null) {
      TextView tvTitle = (TextView) findViewById(R.id.tv_title);
      tvTitle.setText(title);
    }

    if (data != null) {
      editText.setText(data);
    }

    // Puts the cursor after the last character; with no data, the length is 0 and the cursor sits
    // at the start.
    editText.setSelection(editText.length());
  }

  public void save(View view) {
    Intent intent = new Intent();
    intent.putExtra("data", editText.getText().toString());
    setResult(RESULT_OK, intent);
    // The same text goes both into the activity result and into the event, so both the caller and
    // event subscribers receive it.
    EventBus.getDefault().post(new FreshNameEvent(editText.getText().toString(), true));
    finish();
  }
}
