/*
 * Handles two kinds of messages for a saved-account dropdown, working directly on static fields of
 * DalleRioGaeaLoginCenterTwice rather than on state of its own. A message with what 1 makes the
 * account at "selIndex" current: it copies that account's fields into the shared static state,
 * closes the popup, restyles the text view and icon, and picks the button listener. A message with
 * what 2 asks for confirmation, then deletes the account at "delIndex" from the database and the
 * list, rebuilds the adapter and popup, and falls back to the first entry if the shown account was
 * removed. The styling always runs in a fixed order: a language icon, then an icon for the login
 * type that may override it, then a guest-or-not listener choice.
 */
package com.weldeza;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.util.DalleRioGaeaLanguageManage;

/**
 * DalleRio 登录中心二次登录界面的Handler类
 */
class DalleRioGaeaLoginCenterTwiceHandler extends Handler 
{

	/**
	 * Used for drawable lookups and the dialog, and cast to Activity when deleting, so it must be
	 * an Activity for case 2 to work.
	 */
	private final Context context;

	/**
	 * The no-argument Handler constructor binds to the Looper of the creating thread, so messages
	 * run on that thread, which should be the UI thread since views are touched.
	 */
	DalleRioGaeaLoginCenterTwiceHandler(Context context) 
	{

		super();

		this.context = context;

	}

	/**
	 * Only what 1 (select) and what 2 (delete) do anything; every other value falls to the empty
	 * default branch.
	 */
	@Override
	public void handleMessage(Message msg) 
	{

		super.handleMessage(msg);

		// Kept final so the dialog callback below can still read "delIndex" from it when the user
		// confirms, after this method has returned.
		final Bundle data = msg.getData();

		switch (msg.what) 
		{

		case 1://更改popupwindow中的文本显示

			// Bundle.getInt returns 0 when the key is absent, so a message without "selIndex"
			// selects the first account.
			int selIndex = data.getInt("selIndex");

			// Copies the chosen entry into static fields that DalleRioGaeaLoginCenterTwice reads
			// later; editText_userid is what the delete branch compares against to know whether
			// the shown account is being removed.
			DalleRioGaeaLoginCenterTwice.gaeatextView.setText(DalleRioGaeaLoginCenterTwice.mOriginalValues.get(selIndex).getNick_name());
			DalleRioGaeaLoginCenterTwice.person_type = DalleRioGaeaLoginCenterTwice.mOriginalValues.get(selIndex).getType();
			DalleRioGaeaLoginCenterTwice.person_nick = DalleRioGaeaLoginCenterTwice.mOriginalValues.get(selIndex).getNick_name();
			DalleRioGaeaLoginCenterTwice.person_name = DalleRioGaeaLoginCenterTwice.mOriginalValues.get(selIndex).getName();
			DalleRioGaeaLoginCenterTwice.person_pwd = DalleRioGaeaLoginCenterTwice.mOriginalValues.get(selIndex).getPwd();
			DalleRioGaeaLoginCenterTwice.editText_userid = DalleRioGaeaLoginCenterTwice.mOriginalValues.get(selIndex).getUser_id();
			
			DalleRioGaeaLoginCenterTwice.selectPopupWindow.dismiss();

			//在文本框上显示相应的图标，在此处加入图标动态显示逻辑
			if (DalleRio.LANG.equals("zh-cn"))
			{

				// In every language block the same colouring applies: black for "gaea", red for
				// "guest", and any other type keeps its current colour here until a type block
				// below sets it.
				if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea")) // DalleRio
				{

					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);

				}

				if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest"))// GaeaGame来宾
				{

					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);

				}

				DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
						"com_dallerio_gaeacngame_icon"));

			}
			
			if (DalleRio.LANG.equals("ja-jp"))
			{

				if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea")) // DalleRio
				{

					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);

				}

				if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest"))// GaeaGame来宾
				{

					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);

				}

				DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
						"com_dallerio_gaeacngame_icon"));

			}

			if (DalleRio.LANG.equals("zh-tw")) 
			{

				if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea")) // DalleRio
				{

					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);

				}

				if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest")) // GaeaGame来宾
				{

					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);

				}

				DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
						"com_dallerio_gaeacngame_icon"));

			}

			if (DalleRio.LANG.equals("vi")) {

				if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea")) // DalleRio
				{

					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);

				}

				if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest")) // GaeaGame来宾
				{

					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);

				}

				DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
						"com_dallerio_gaea_vi_icon"));

			}

			// The else-if belongs only to this ko-kr check, so its condition has to exclude all
			// five named languages itself. For LANG "th" no named block matches and the southeast
			// icon is used; for "zh-cn" only the first block runs, so exactly one language icon is
			// applied.
			if (DalleRio.LANG.equals("ko-kr")) 
			{

				if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea")) // DalleRio
				{

					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);

				}

				if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest")) // GaeaGame来宾
				{

					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);

				}

				DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
						"com_dallerio_ko_kr_icon"));

			}

			else if (!DalleRio.LANG.equals("zh-cn") && !DalleRio.LANG.equals("zh-tw") && !DalleRio.LANG.equals("vi") && !DalleRio.LANG.equals("ko-kr") && !DalleRio.LANG.equals("ja-jp")) // 东南亚地区
			{

				if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea")) // DalleRio
				{

					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);

				}

				if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest")) // GaeaGame来宾处理
				{

					DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);

				}

				DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
						"com_dallerio_southeast_icon"));

			}

			// These type checks run after the language blocks, so they override the icon. Example:
			// LANG "vi" with type "facebook" first sets the vi icon, then replaces it with the
			// facebook icon and sets black text; "gaea" and "guest" keep the language icon.
			if (DalleRioGaeaLoginCenterTwice.person_type.equals("sinaweibo"))// 新浪微博注册
			{

				DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);
				DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
						"com_dallerio_sinaweibo_icon"));

			}

			if (DalleRioGaeaLoginCenterTwice.person_type.equals("qqweibo")) // 腾讯微博注册
			{

				DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
						"com_dallerio_qqweibo_icon"));

				DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);

			}

			if (DalleRioGaeaLoginCenterTwice.person_type.equals("facebook")) // facebook注册
			{

				DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);
				DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
						"com_dallerio_facebook_icon"));

			}
			
			if (DalleRioGaeaLoginCenterTwice.person_type.equals("twitter")) // twitter注册
			{

				DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);
				DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
						"com_dallerio_twitter_icon"));

			}

			if (DalleRioGaeaLoginCenterTwice.person_type.equals("googleplus")) // Google注册
			{

				DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);
				DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
						"com_dallerio_google_icon"));

			}

			// 打印所选择的账号类型
			DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "此时textview上类型：" + DalleRioGaeaLoginCenterTwice.person_type);

			// Guests get the bind listener; every other type, including the social ones, gets the
			// register listener.
			if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest")) // 游客跳转按钮处理
			{

				DalleRioGaeaLoginCenterTwice.setBindClickListener();

			}

			else
			{

				DalleRioGaeaLoginCenterTwice.setRegistClickListener();

			}

			break;
		
		case 2:  //删除账号

			// Looks up the dialog icon by resource name; the same zh_cn drawable is used whatever
			// LANG is.
			int icon = DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_float_default_zh_cn");
			
			// Nothing is deleted until the positive button is pressed; the negative callback is
			// empty, so cancelling leaves the database and the list unchanged.
			new MaterialDialog.Builder(context)
		      .iconRes(icon)
		      .limitIconToDefaultSize()
		      .title(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogTitle1(context))
		      .content(DalleRio.NOTICE_LANAGE_14)
		      .positiveText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnOk(context))
		      .negativeText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnCancel(context))
		      .callback(new MaterialDialog.ButtonCallback() 
		      {
					@Override
					public void onPositive(MaterialDialog materialDialog) 
					{
						
						// Read at click time from the captured bundle; like selIndex it becomes 0
						// if the key is missing.
						int delIndex = data.getInt("delIndex");

						DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "要删除的对应userid："
								+ DalleRioGaeaLoginCenterTwice.mOriginalValues.get(delIndex).getUser_id());
						
						// Both database deletes run before the list entry is removed, because
						// delIndex is only valid for the list as it stands now.
						DalleRio.db.delete_gaeaaccount(DalleRioGaeaLoginCenterTwice.mOriginalValues.get(delIndex).getUser_id()); // 从数据库中删除
						
						DalleRio.db.delete_gaeaaccountTwice(DalleRioGaeaLoginCenterTwice.mOriginalValues.get(delIndex).getUser_id());
						
						// If the deleted account is the one on display, the field is blanked,
						// person_type is cleared and the icon made transparent; this blank text is
						// what triggers the fallback at the check further down.
						if (DalleRioGaeaLoginCenterTwice.mOriginalValues.get(delIndex).getUser_id().equals(DalleRioGaeaLoginCenterTwice.editText_userid))
						{

							DalleRioGaeaLoginCenterTwice.gaeatextView.setText("");
							DalleRioGaeaLoginCenterTwice.person_type = null;
							DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundColor(Color.TRANSPARENT);

						}
						
						// Removing shifts every later entry down by one, which is why the adapter
						// is rebuilt from the list right after.
						DalleRioGaeaLoginCenterTwice.mOriginalValues.remove(delIndex); // 从集合里面移除      

						// The new adapter is given DalleRioGaeaLoginCenterTwice.handler and the
						// same list object, so its rows keep sending select and delete messages
						// against the updated indices.
						DalleRioGaeaLoginCenterTwice.optionsAdapter = new DalleRioGaeaOptionsAdapter(context, DalleRioGaeaLoginCenterTwice.handler, DalleRioGaeaLoginCenterTwice.mOriginalValues);
						
						DalleRioGaeaLoginCenterTwice.listView.setAdapter(DalleRioGaeaLoginCenterTwice.optionsAdapter);

						DalleRioGaeaLoginCenterTwice.optionsAdapter.notifyDataSetChanged();
						
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
							
								DalleRioGaeaLoginCenterTwice.optionsAdapter.notifyDataSetChanged();

							}
						});
						
						// Dismissing and reopening under parent (x offset -1, y offset 3) redraws
						// the popup at the new, shorter list length.
						DalleRioGaeaLoginCenterTwice.selectPopupWindow.dismiss(); // 再次刷新弹出窗口

						DalleRioGaeaLoginCenterTwice.selectPopupWindow.showAsDropDown(DalleRioGaeaLoginCenterTwice.parent, -1, 3);
												
						// flag is set after every confirmed delete. Its meaning is defined by
						// DalleRioGaeaLoginCenterTwice.
						DalleRioGaeaLoginCenterTwice.flag = true;
						
						// Only true after the shown account was deleted. Entry 0 then becomes
						// current, so at least one account must remain in the list at this point.
						if (DalleRioGaeaLoginCenterTwice.gaeatextView.getText().equals("") || DalleRioGaeaLoginCenterTwice.gaeatextView.getText().equals(null))
						{
							
							DalleRioGaeaLoginCenterTwice.person_nick = DalleRioGaeaLoginCenterTwice.mOriginalValues.get(0).getNick_name();
							DalleRioGaeaLoginCenterTwice.person_type = DalleRioGaeaLoginCenterTwice.mOriginalValues.get(0).getType();
							DalleRioGaeaLoginCenterTwice.person_name = DalleRioGaeaLoginCenterTwice.mOriginalValues.get(0).getName();
							DalleRioGaeaLoginCenterTwice.person_pwd = DalleRioGaeaLoginCenterTwice.mOriginalValues.get(0).getPwd();

							DalleRioGaeaLoginCenterTwice.gaeatextView.setText(DalleRioGaeaLoginCenterTwice.person_nick);

							DalleRioGaeaLoginCenterTwice.editText_userid = DalleRioGaeaLoginCenterTwice.mOriginalValues.get(0).getUser_id();
				
							// In this fallback branch the popup reopened just above is closed
							// again, leaving the new selection visible in the text field.
							DalleRioGaeaLoginCenterTwice.selectPopupWindow.dismiss();

							//在文本框上显示相应的图标，在此处加入图标动态显示逻辑
							if (DalleRio.LANG.equals("zh-cn"))
							{

								if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea")) // DalleRio
								{

									DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);

								}

								if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest"))// GaeaGame来宾
								{

									DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);

								}

								DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
										"com_dallerio_gaeacngame_icon"));

							}

							if (DalleRio.LANG.equals("zh-tw")) 
							{

								if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea")) // DalleRio
								{

									DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);

								}

								if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest")) // GaeaGame来宾
								{

									DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);

								}

								DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
										"com_dallerio_gaeacngame_icon"));

							}

							if (DalleRio.LANG.equals("vi")) {

								if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea")) // DalleRio
								{

									DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);

								}

								if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest")) // GaeaGame来宾
								{

									DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);

								}

								DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
										"com_dallerio_gaea_vi_icon"));

							}

							if (DalleRio.LANG.equals("ko-kr")) 
							{

								if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea")) // DalleRio
								{

									DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);

								}

								if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest")) // GaeaGame来宾
								{

									DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);

								}

								DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
										"com_dallerio_ko_kr_icon"));

							}
							
							// This else-if is bound to the ja-jp check, so its condition need not
							// exclude ja-jp. Example: LANG "zh-cn" runs its own block, then this
							// check fails and the excluded zh-cn stops the southeast block; LANG
							// "th" reaches only the southeast block.
							if (DalleRio.LANG.equals("ja-jp")) 
							{

								if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea")) // DalleRio
								{

									DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);

								}

								if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest")) // GaeaGame来宾
								{

									DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);

								}

								DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
										"com_dallerio_gaeacngame_icon"));

							}

							else if (!DalleRio.LANG.equals("zh-cn") && !DalleRio.LANG.equals("zh-tw") && !DalleRio.LANG.equals("vi") && !DalleRio.LANG.equals("ko-kr")) // 东南亚地区
							{

								if (DalleRioGaeaLoginCenterTwice.person_type.equals("gaea")) // DalleRio
								{

									DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);

								}

								if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest")) // GaeaGame来宾处理
								{

									DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.RED);

								}

								DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
										"com_dallerio_southeast_icon"));

							}

							// As in the select path, these type blocks come after the language
							// icon and replace it for social login types, always with black text.
							if (DalleRioGaeaLoginCenterTwice.person_type.equals("sinaweibo"))// 新浪微博注册
							{

								DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
										"com_dallerio_sinaweibo_icon"));

								DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);

							}

							if (DalleRioGaeaLoginCenterTwice.person_type.equals("qqweibo")) // 腾讯微博注册
							{

								DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
										"com_dallerio_qqweibo_icon"));

								DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);

							}

							if (DalleRioGaeaLoginCenterTwice.person_type.equals("facebook")) // facebook注册
							{

								DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
										"com_dallerio_facebook_icon"));
								
								DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);
								
							}

							if (DalleRioGaeaLoginCenterTwice.person_type.equals("twitter")) // twitter注册
							{

								DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
										"com_dallerio_twitter_icon"));
								
								DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);
								
							}
							
							if (DalleRioGaeaLoginCenterTwice.person_type.equals("googleplus")) // google+注册
							{

								DalleRioGaeaLoginCenterTwice.EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
										"com_dallerio_google_icon"));
								
								DalleRioGaeaLoginCenterTwice.gaeatextView.setTextColor(Color.BLACK);
								
							}
																		
							// Same listener choice as the select path, applied to the fallback
							// account.
							if (DalleRioGaeaLoginCenterTwice.person_type.equals("guest")) // 游客跳转按钮处理
							{

								DalleRioGaeaLoginCenterTwice.setBindClickListener();

							}
							
							else
							{

								DalleRioGaeaLoginCenterTwice.setRegistClickListener();

							}
							
						}
						
						// 打印列表长度
						DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "列表长度："+DalleRioGaeaLoginCenterTwice.mOriginalValues.size());
				
						// With a single account left, the popup and dialog are closed, the dialog
						// reference cleared, and control passes to
						// DalleRioGaeaLoginCenter.gaeaLoginCenter with its stored listener.
						if (DalleRioGaeaLoginCenterTwice.mOriginalValues.size() == 1)
						{

							DalleRioGaeaLoginCenterTwice.selectPopupWindow.dismiss();
							DalleRioGaeaLoginCenterTwice.dialog.dismiss();
							DalleRioGaeaLoginCenterTwice.dialog = null;
							
							// 执行登录中心
							DalleRioGaeaLoginCenter.gaeaLoginCenter(context, DalleRioGaeaLoginCenter.igaeaLoginCenterListener);
						}
						
					}
	
					   @Override
					   public void onNegative(MaterialDialog dialog) 
					   {

					   }
		 
				  }).show(); 
		
			break;

		default:

			break;

		}

	}

}
