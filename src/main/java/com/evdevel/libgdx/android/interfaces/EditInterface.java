/*
 * An EditText that draws nothing and acts as the native text input behind game-side Editable
 * fields. It consumes none of its own touches; it only keeps a copy of the latest MotionEvent.
 * show(Editable) later replays that event on the UI handler, after showNext has set the input
 * type, maximum length, hint, value and IME action for the field. Each text change is passed back
 * to the current Editable through commit, and the IME Next action moves on to the following
 * Editable.
 */
package com.evdevel.libgdx.android.interfaces;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.evdevel.gdx.gui.interfaces.Editable;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;

public class EditInterface extends EditText implements KeyBoardInterface {

	/**
	 * Holds a copy of the last touch; the copy is recycled when it is replaced. show does nothing
	 * until a copy exists.
	 */
	private MotionEvent event;
	private Editable editable;
	/**
	 * showNext replaces element 0 to set each field's maximum length.
	 */
	private InputFilter[] filters;
	private Handler handler = new Handler();
	/**
	 * Holds the IME settings that onCreateInputConnection copies into EditorInfo when the keyboard
	 * connects.
	 */
	private Info info;
	class Info{
		public int actionId;
		public String actionLabel;
		public int imeOptions;
		public int inputType;
	}
	public EditInterface(Context context) {
		super(context);
		setPadding(0, 0, 0, 0);
		setSingleLine(true);
		// Starts with no practical length limit until a field sets one.
		filters = new InputFilter[] { new InputFilter.LengthFilter(Integer.MAX_VALUE) };
		setFilters(filters);
		info = new Info();
	}

	private void doEvent(MotionEvent event) {
		super.onTouchEvent(event);
	}
	private void showNext(Editable editable){
		String value = editable.getValue();
		if(editable.isPassWord()){
			info.inputType =InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		}else{
			info.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
		}
		filters[0] = new InputFilter.LengthFilter(editable.getMaxLength() );
		setInputType(info.inputType);
		if(editable.hasNext(false)){
			// IME_ACTION_NEXT is the action id that onEditorAction treats as moving to the next field.
			info.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT;//下一步
			info.actionId = EditorInfo.IME_ACTION_NEXT;
			info.actionLabel = "下一步";
		}else{
			info.imeOptions = EditorInfo.IME_ACTION_DONE;//完成
			info.actionId = EditorInfo.IME_ACTION_DONE;
			info.actionLabel = "完成";
		}
		setHit(editable.getHint() == null ? "" : editable.getHint());
		if (value != null)
			setValue(value);
		else
			setValue("");
		// Assigned after the value is posted. The posted setText runs later, so the onTextChanged
		// it triggers commits to this new field.
		this.editable = editable;
	}
	@Override
	public void show(boolean flag) {

	}

	@Override
	public void draw(Canvas canvas) {
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		System.out.println("dddw" + editable);
		// Replaces what EditText would report with the current field's settings.
		outAttrs.imeOptions = info.imeOptions;
		outAttrs.inputType = info.inputType;
		outAttrs.actionId = info.actionId;
		outAttrs.actionLabel = info.actionLabel;
		return super.onCreateInputConnection(outAttrs);
	}

	@Override
	public void onEditorAction(int actionCode) {
		// On Next, editable is cleared first. If there is no next field it stays null, so later
		// text changes commit nowhere, and the default handling runs.
		if (editable != null && actionCode == EditorInfo.IME_ACTION_NEXT) {// 下一个
			Editable e = editable.next(false);
			editable = null;
			if (e != null) {
				showNext(e);
			} else {
				super.onEditorAction(actionCode);
			}
		} else {// 默认提交
			super.onEditorAction(actionCode);
		}
	}

	@Override
	public String getValue() {
		return this.getText().toString();
	}

	@Override
	public void setValue(final String value) {
		// setText runs later on the handler, so getValue can still return the old text right after
		// this call.
		handler.post(new Runnable() {
			@Override
			public void run() {
				setText(value);
			}
		});
	}

	@Override
	public void setHit(final String value) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				setHint(value);
			}
		});
	}

	@Override
	public void setPassword(boolean b) {

	}

	@Override
	public void show(final Editable editable) {
		// Detaches the previous field at once, so text changes made before the post runs are not
		// committed to it.
		this.editable = null;
		// Without a stored touch there is nothing to replay, so nothing happens.
		if (event == null || editable == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				showNext(editable);
				requestFocus();
				// Feeds the stored touch to EditText's own handling, which onTouchEvent otherwise
				// skips.
				doEvent(event);
			}
		});

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// obtain makes a copy because the framework may reuse the original event; the previous
		// copy is recycled first.
		if (this.event != null) {
			this.event.recycle();
		}
		this.event = MotionEvent.obtain(event);

		// Returning false lets the touch go on to the views underneath.
		return false;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (editable != null) {
			editable.commit(getValue());
		}
		System.out.println(text+" "+start+" "+lengthBefore+" "+lengthAfter);
	}

}
