/*
 * Shows the user's notebooks in a single-section list and lets the user add, rename, delete or
 * open one. NotebookListPresenter, reached through getP, does the loading and saving and calls
 * back into showNotebooks, returnResult, openNotebook and showToast. When started with a "choose"
 * extra the screen acts as a picker, and tapping a notebook returns it as the activity result
 * instead of opening it. The action field records whether the input dialog is creating or
 * renaming, and it must be set before showInputDialog runs because the dialog's callbacks read it.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.note.data.Notebook;
import com.alvonix.calendar.module.note.data.NotebookEntity;
import com.alvonix.calendar.module.note.format.StringArrayMapper;
import com.alvonix.calendar.module.note.presenter.NotebookListPresenter;
import com.alvonix.calendar.module.remind.schedule.RemindScheduleActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ChoiceDialogs;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.widget.InputDialog;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NotebookListActivity extends VActivity<NotebookListPresenter>
implements NotebookSection.OnNotebookActionListener{

	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.notebook_recycle_view)
	RecyclerView mRecyclerView;

	/**
	 * Created in bindUI and used in initData, so bindUI has to run first.
	 */
	private SectionedRecyclerViewAdapter adapter;
	private List<NotebookEntity> mDatas;
	/**
	 * True from bindUI until onDestroy; showNotebooks ignores results that arrive outside that
	 * window.
	 */
	private boolean mIsActive;
	private static final String TAG = RemindScheduleActivity.class.getSimpleName();
	public static final String ACTION_NEW_NOTEBOOK = "new_notebook";
	public static final String ACTION_RENAME_NOTEBOOK = "rename_notebook";
	public static final String EXTRA_EXIT_NOTEBOOK_NAME = "exit_notebook_name";
	/**
	 * RENAME, DELETE and CANCEL are row indexes into the popup_window_list menu shown on long
	 * press; CANCEL has no case of its own and falls to default.
	 */
	private static final int RENAME = 0;
	private static final int DELETE = 1;
	private static final int CANCEL = 2;
	private NotebookSection notebookSection;
	/**
	 * Holds ACTION_NEW_NOTEBOOK or ACTION_RENAME_NOTEBOOK, set just before the input dialog opens
	 * and passed on to saveNotebook.
	 */
	private String action;
	private InputDialog dialog;
	/**
	 * Set when the launching intent carries a "choose" extra, whatever that extra's value is.
	 */
	private boolean chooseMode;

	@Override
	public int getLayoutId() {
		return R.layout.activity_notebook_list;
	}

	@Override
	public void initData(Bundle savedIntanceState) {
		Intent intent = getIntent();
		if (intent.hasExtra("choose"))
			chooseMode = true;
		mDatas = new ArrayList<>();
		notebookSection = new NotebookSection(this);
		notebookSection.setChooseMode(chooseMode);
		// mDatas starts empty, so the section shows nothing until the presenter's first result
		// arrives through showNotebooks.
		adapter.addSection(notebookSection);
		notebookSection.setData(mDatas);
		notebookSection.setListener(this);
	}

	@Override
	public void bindUI(View rootView) {
		super.bindUI(rootView);
		setSupportActionBar(mToolbar);

		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mIsActive = true;
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		// If the divider drawable cannot be loaded, the decoration keeps its default divider.
		Drawable drawable = this.getDrawable(R.drawable.divider_grid);
		if (drawable != null)
			itemDecoration.setDrawable(drawable);
		mRecyclerView.addItemDecoration(itemDecoration);
		adapter = new SectionedRecyclerViewAdapter();
		mRecyclerView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mToolbar.setTitle(getString(R.string.note_group_manager));
		// Notebooks are reloaded on every resume, so changes made on screens opened from here show
		// up on return.
		getP().loadNotebooks();
		EventTracker.with("NpCMExp", TrackingConstants.EventTypeNames.EXPOSE).send();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the screen inactive so late presenter results are dropped, and dismisses any open
		// input dialog along with the activity.
		mIsActive = false;
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void showNotebooks(List<NotebookEntity> datas) {
		if (mIsActive) {
			if (notebookSection != null) {
				// The section is given the new list itself and the whole adapter is refreshed,
				// since no per-item change is tracked.
				notebookSection.setData(datas);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public NotebookListPresenter newP() {
		return createPresenter();
	}

	public NotebookListPresenter createPresenter() {
		return new NotebookListPresenter();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.remind_toolbar, menu);
		// The shared remind toolbar menu is reused with its search item hidden; only
		// remind_right_icon is handled here, as "add notebook".
		menu.findItem(R.id.remind_search).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = false;
		switch (item.getItemId()) {
			case R.id.remind_right_icon:
				action = ACTION_NEW_NOTEBOOK;
				showInputDialog(null, R.string.add_note_folder);
				EventTracker.with("NpCMAddClk", TrackingConstants.EventTypeNames.CLICK).send();
				res = true;
				break;
			default:
				res = super.onOptionsItemSelected(item);
				break;
		}
		return res;
	}

	private void showDeleteDialog(final Notebook book) {
		ChoiceDialogs.showBottomSheet(this, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The presenter receives the notebook's uid, id, uuid and name; confirming this
				// sheet is the only place on this screen that requests deletion.
				getP().deleteNotebook(book.getUid(), book.getId(), book.getUuid(), book.getName());
				EventTracker.with("NpCMDeleteClk", TrackingConstants.EventTypeNames.CLICK)
						.addProp("type", getString(R.string.ok))
						.send();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EventTracker.with("NpCMDeleteClk", TrackingConstants.EventTypeNames.CLICK)
						.addProp("type", getString(R.string.cancel))
						.send();
			}
		}, new String[]{
				getString(R.string.ok), getString(R.string.cancel)}, getString(R.string.content_delete_folder), null, false);
		EventTracker.with("NpCMDeleteExp", TrackingConstants.EventTypeNames.EXPOSE).send();
	}

	public void showInputDialog(final Notebook notebook, int resId) {
		dialog = new InputDialog.Builder(this)
				.setHint(getString(R.string.add_note_folder_hint))
				.setTitle(getString(resId))
				.setContent(notebook == null ? "" : notebook.getName())
				.setMaxEms(10)
				.setConfirm(getString(R.string.ok), new InputDialog.InputCallback() {
					@Override
					public void onInput(CharSequence charSequence) {
						// Empty input is not saved, but the confirm event is still tracked below;
						// the presenter gets action and the notebook (null when creating) to tell
						// the two cases apart.
						if (!TextUtils.isEmpty(charSequence)) {
							getP().saveNotebook(charSequence.toString(), notebook, chooseMode, action);
						}

						if (action.equals(ACTION_NEW_NOTEBOOK)) {
							EventTracker.with("NpCMAddInputBoxClk", TrackingConstants.EventTypeNames.CLICK)
									.addProp("type", getString(R.string.ok))
									.send();
						} else {
							EventTracker.with("NpCMRenameInputBoxClk", TrackingConstants.EventTypeNames.CLICK)
									.addProp("type", getString(R.string.ok))
									.send();
						}
					}
				})
				.setCancel(getString(R.string.cancel), new InputDialog.InputCallback() {
					@Override
					public void onInput(CharSequence charSequence) {
						// dialog is read at click time, so it refers to the dialog most recently
						// built by showInputDialog.
						dialog.dismiss();
						if (action.equals(ACTION_NEW_NOTEBOOK)) {
							EventTracker.with("NpCMAddInputBoxClk", TrackingConstants.EventTypeNames.CLICK)
									.addProp("type", getString(R.string.cancel))
									.send();
						} else {
							EventTracker.with("NpCMRenameInputBoxClk", TrackingConstants.EventTypeNames.CLICK)
									.addProp("type", getString(R.string.cancel))
									.send();
						}
					}
				}).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		if (action.equals(ACTION_NEW_NOTEBOOK)) {
			EventTracker.with("NpCMAddInputBoxExp", TrackingConstants.EventTypeNames.EXPOSE).send();
		} else {
			EventTracker.with("NpCMRenameInputBoxExp", TrackingConstants.EventTypeNames.EXPOSE).send();
		}
	}

	public void returnResult(Notebook notebook) {
		// Outside choose mode the call has no effect.
		if (chooseMode) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The notebook travels as a Parcelable under the "book" key in the result Intent's
			// extras.
			bundle.putParcelable("book", notebook);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Opens the note list of the notebook just created.
	 */
	public void openNotebook(Notebook notebook) {
		NoteHomeActivity.startWithNotebook(this, notebook);
	}

	public static void start(Activity context) {
		ActivityLauncher.create()
				.from(context)
				.to(NotebookListActivity.class)
				.launch();
	}

	public void showToast(int msgId, String modules) {
		// msgId must name a format string with one %s slot, which is filled with modules; for
		// example, a string "Deleted %s" with modules "Work" gives "Deleted Work".
		ToastUtils.showToast(String.format(getResources().getString(msgId), modules));
	}

	@Override
	public void onItemClick(View view, int position, NotebookEntity entity) {
		// In choose mode the tapped notebook becomes the result and the screen closes; otherwise
		// its notes open.
		if (chooseMode) {
			returnResult(entity.getNotebook());
		} else {
			NoteHomeActivity.startWithNotebook(this, entity.getNotebook());
		}
	}

	@Override
	public void onItemLongClick(View view, int position, NotebookEntity entity) {
		final Notebook notebook = entity.getNotebook();
		// TAG is used both to build the menu rows and as the key array handed to the bottom sheet.
		final List<Map<String, Object>> items = StringArrayMapper.buildListFromArray(this, R.array.popup_window_list, TAG);
		ChoiceDialogs.showListBottomSheet(this,
				items,
				new String[]{TAG},
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// position here is the tapped menu row, not the notebook's list position;
						// row 0 renames and row 1 deletes.
						switch (position) {
							case RENAME:
								// action is set before showInputDialog because the dialog's
								// callbacks and its exposure event read it.
								action = ACTION_RENAME_NOTEBOOK;
								if (notebook != null) {
									showInputDialog(notebook, R.string.rename_note_folder);
								}
								EventTracker.with("NpCMEditClk", TrackingConstants.EventTypeNames.CLICK)
										.addProp("type", String.valueOf(items.get(RENAME)))
										.send();
								break;
							case DELETE:
								showDeleteDialog(notebook);
								EventTracker.with("NpCMEditClk", TrackingConstants.EventTypeNames.CLICK)
										.addProp("type", String.valueOf(items.get(DELETE)))
										.send();
								break;
							default:
								break;
						}
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						EventTracker.with("NpCMEditClk", TrackingConstants.EventTypeNames.CLICK)
								.addProp("type", getString(R.string.cancel))
								.send();
					}
				}, getString(R.string.title_notebook_edit), getString(R.string.cancel), false);

	}
}
