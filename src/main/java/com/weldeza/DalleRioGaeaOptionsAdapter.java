/*
 * Renders saved account records as list rows, each showing an icon picked from the record's type
 * string, its nickname and a delete image. Rows of any type other than "other" do not act on taps
 * themselves: a tap on the name sends what=1 with the row position under "selIndex", and a tap on
 * the delete image sends what=2 with "delIndex", both to the Handler given at construction. Rows
 * of type "other" close the static popup and dialog held by DalleRioGaeaLoginCenterTwice and start
 * a new login with DalleRioGaeaLoginCenter's listener. The adapter reads the caller's list
 * directly rather than a copy of it.
 */
package com.weldeza;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.authorization.DalleRioGaeaLogin;
import com.weldeza.dao.DalleRioPerson;

import java.util.ArrayList;

public class DalleRioGaeaOptionsAdapter extends BaseAdapter
{
	/**
	 * The initial empty list is discarded by the constructor, so getCount and getView read the
	 * caller's list object and see its later edits.
	 */
	public ArrayList<DalleRioPerson> list = new ArrayList<DalleRioPerson>();

	private Context context = null;

	/**
	 * Receives the select (what=1) and delete (what=2) messages built in getView.
	 */
	private Handler handler;

	public DalleRioGaeaOptionsAdapter(Context context, Handler handler, ArrayList<DalleRioPerson> list)
	{
		this.context = context;
		this.handler = handler;
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so an item's id changes when earlier records are
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		// A row is inflated only when no recycled view is passed in; the three child views are
		// looked up once and cached in the view's tag, then reused from the tag on later binds.
		if (convertView == null)
		{
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Layout, view ids and drawables are resolved by name at runtime through
			// DalleRioRhelperUtil instead of compiled R constants.
			convertView = inflater.inflate(
					DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_options_item"), null);
			holder.imageType = (ImageView) convertView.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
					"ImageType"));
			holder.textView = (TextView) convertView.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
					"item_text"));
			holder.imageView = (ImageView) convertView.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
					"delImage"));
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// When position equals the list size the nickname comes from the previous record; for any
		// smaller position the row's own record is used.
		if (list.size() == position)
		{
			holder.textView.setText(list.get(position - 1).getNick_name());
		}
		else
		{
			holder.textView.setText(list.get(position).getNick_name());
		}

		// Each known type is tested in turn; "gaea" and "guest" share one icon and differ only in
		// text color, black versus red, while the social types set only their icon. A type
		// matching none of them leaves the icon a recycled view already had.
		if (list.get(position).getType().equals("gaea"))
		{
			holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
					"com_dallerio_gaeacngame_icon"));
			holder.textView.setTextColor(Color.BLACK);
			DalleRioLogUtil.i("item ： ", position + "正式");
		}
		if (list.get(position).getType().equals("guest"))
		{
			holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
					"com_dallerio_gaeacngame_icon"));
			holder.textView.setTextColor(Color.RED);
			DalleRioLogUtil.i("item ： ", position + "游客");
		}
		if (list.get(position).getType().equals("sinaweibo"))
		{
			holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
					"com_dallerio_sinaweibo_icon"));
		}

		if (list.get(position).getType().equals("qqweibo"))
		{
			holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
					"com_dallerio_qqweibo_icon"));
		}

		if (list.get(position).getType().equals("facebook"))
		{
			holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
					"com_dallerio_facebook_icon"));
		}

		if (list.get(position).getType().equals("twitter"))
		{
			holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
					"com_dallerio_twitter_icon"));
		}

		if (list.get(position).getType().equals("googleplus"))
		{
			holder.imageType.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
					"com_dallerio_google_icon"));
		}

		// The "other" row is drawn as a plain entry: white backgrounds on both images and gray
		// text.
		if (list.get(position).getType().equals("other"))
		{
			holder.imageType.setBackgroundColor(Color.WHITE);
			holder.imageView.setBackgroundColor(Color.WHITE);
			holder.textView.setTextColor(Color.GRAY);
		}

		if (!list.get(position).getType().equals("other"))
		{
			// The delete image is language dependent: the Korean drawable when DalleRio.LANG is
			// "ko-kr", the zh_cn drawable for every other value.
			if ("ko-kr".equals(DalleRio.LANG))
			{
				holder.imageView.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
						"com_dallerio_delete"));
			}
			else
			{
				holder.imageView.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
						"com_dallerio_delete_zh_cn"));
			}
			// 点击文字自动登录
			holder.textView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// position is final, so each listener keeps the index this row had when it was
					// bound, and the handler finds it in the bundle.
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("selIndex", position);
					msg.setData(data);
					msg.what = 1;
					handler.sendMessage(msg);
				}
			});

			// 点击方框 删除记录
			holder.imageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("delIndex", position);
					msg.setData(data);
					msg.what = 2;
					handler.sendMessage(msg);
				}
			});
		}
		else
		{
			// All three views of the "other" row behave the same: dismiss the popup, then the
			// dialog, then start a login.
			holder.textView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DalleRioGaeaLoginCenterTwice.selectPopupWindow.dismiss();
					DalleRioGaeaLoginCenterTwice.dialog.dismiss();
					DalleRioGaeaLogin.DalleRioGaealogin(context, DalleRioGaeaLoginCenter.igaeaLoginCenterListener);
				}
			});
			holder.imageType.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DalleRioGaeaLoginCenterTwice.selectPopupWindow.dismiss();
					DalleRioGaeaLoginCenterTwice.dialog.dismiss();
					DalleRioGaeaLogin.DalleRioGaealogin(context, DalleRioGaeaLoginCenter.igaeaLoginCenterListener);
				}
			});
			holder.imageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DalleRioGaeaLoginCenterTwice.selectPopupWindow.dismiss();
					DalleRioGaeaLoginCenterTwice.dialog.dismiss();
					DalleRioGaeaLogin.DalleRioGaealogin(context, DalleRioGaeaLoginCenter.igaeaLoginCenterListener);
				}
			});
		}

		return convertView;
	}

	/**
	 * Cache of a row's icon, nickname text and delete image, stored in the row view's tag.
	 */
	static class ViewHolder
	{
		ImageView imageType;
		TextView textView;
		ImageView imageView;
	}

}
