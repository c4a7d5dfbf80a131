/*
 * Shows the merchant's reward records in a paged list. setupList installs a scroll listener and an
 * adapter, then starts RewardPageTask for the first page. Each task fetches up to 10 rewards
 * through handler22 from the shared startIndex cursor. handleRewards then appends the rewards to
 * RewardAdapter, stores the server's next START_INDEX and HAS_MORE flag, and toggles the list and
 * the empty tip. When scrolling stops on the last row, the listener starts another task, but only
 * if more pages exist and the previous task has finished.
 */
package com.fennetor.merchant.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.welrotra.datatype.commerce.MerchantReward;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.RequestFactory;
import unnamed.ServerApi;

@ContentView(R.layout.award_list)
public class AwardListActivity extends ParentActivity {

	private View footerView;
	private ListView listView;
	private List<String> items;
	private RewardPageTask loadTask;
	private RewardAdapter adapter;
	@Bind(R.id.tv_empty_list_tip)
	TextView tvEmptyListTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAppBar("奖励记录");
		ButterKnife.bind(this);

		setupList();

		
	}	
	
	/**
	 * Server cursor for the next request, updated from START_INDEX after each successful page; the
	 * pageStart given to a task only controls clearing and scroll position, never the request.
	 */
	private int startIndex = 0;
	
	private void setupList() {
		footerView = getLayoutInflater().inflate(R.layout.load_more_footer, null);
		listView = (ListView) findViewById(R.id.lv_get_money_history);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastVisibleEdge = 0;
			private int visibleCount = 0;
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, first visible row 5 with 5 rows visible gives an edge of 10; with
				// 10 rewards loaded, that means the last row is on screen.
				lastVisibleEdge = firstVisibleItem + visibleItemCount;
				visibleCount = visibleItemCount;
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastVisibleEdge == adapter.getCount()) {
					// Checking that the last task FINISHED keeps two page requests from
					// overlapping.
					if (adapter.hasMore() && loadTask.getStatus() == AsyncTask.Status.FINISHED) {
						// The start is the first visible row plus one, e.g. 10 - 5 + 1 = 6; since
						// it is not 0, the new page is appended instead of clearing the list.
						loadTask = new RewardPageTask(lastVisibleEdge - visibleCount + 1);
						loadTask.execute();
					} else if(!adapter.hasMore()) {
						mHelper.showToast("没有了！");
					}
				}
			}
		});
		
		items = new ArrayList<String>();
		adapter = new RewardAdapter(this);

		// The adapter was just created, so this is always true; it also sets loadTask before the
		// scroll listener can call getStatus on it.
		if (adapter.getCount() == 0) {
			loadTask = new RewardPageTask(0);
			loadTask.execute();
		}

		// The footer is added before setAdapter, which older Android versions require.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);		
	}
	
	class RewardPageTask extends AsyncTask<Void, Void, Map<String,Object>>{

		private int pageStart = 0;
		RewardPageTask(int pageStart) {
			super();
			this.pageStart = pageStart;
		}
		
		@Override
		protected void onPreExecute() {
			mProgressDialogHelper.show("");
			// With no rows yet, the list is hidden during the load; otherwise the footer shows as
			// a loading row and the view scrolls just past pageStart.
			if(adapter.getCount()==0)
				listView.setVisibility(View.GONE);
			else {
				listView.addFooterView(footerView);
				listView.setSelection(pageStart+1);
			}
			super.onPreExecute();
		}

		@Override
		protected  Map<String,Object> doInBackground(Void... params) {
			ServerApi handler = RequestFactory.getHandler22();
			Map<String,Object> requestParams = new HashMap<String,Object>();
			requestParams.put("MERCHANT_ID", AppUtils.getSession().getMerchantId());
			requestParams.put("START_INDEX", startIndex);
			// The page size is fixed at 10; the start comes from the shared cursor, read here on
			// the background thread.
			requestParams.put("PAGE_SIZE", 10);
			 Map<String,Object> responseMap = handler.sendRequest(
					requestParams);
			return responseMap;
		}
		
		@Override
		protected void onPostExecute(Map<String,Object> responseMap) {
			handleRewards(responseMap);
		}
		
		protected void handleRewards(Map<String,Object> responseMap) {
			mProgressDialogHelper.dismiss();
			int statusCode = (Integer) responseMap.get("STATUS");
			listView.setVisibility(View.VISIBLE);
			if(statusCode==0){
				@SuppressWarnings("unchecked")
				List<MerchantReward> rewards = (List<MerchantReward>)responseMap.get("REWARD");
				// A page starting at 0 replaces the old rows, so a reload never duplicates them.
				if(pageStart==0)
					adapter.clearRewards();	
				if(rewards!=null&&rewards.size()>0){					
					adapter.addRewards(rewards);
				}
				Object startIndexObj = responseMap.get("START_INDEX");
				if(startIndexObj !=null)
				{
					// START_INDEX may arrive as either a Long or an Integer, and both are narrowed
					// to int.
					if(startIndexObj instanceof Long)
						startIndex = new Integer( (int)(long)(Long) startIndexObj);
					else
						startIndex = (Integer) startIndexObj;
				}
				Boolean more = (Boolean) responseMap.get(("HAS_MORE"));
				adapter.setNextIndex(startIndex);
				// A missing HAS_MORE keeps the previous flag; after a clear on page 0 that flag is
				// false, so no further pages load.
				if (more != null) {
					adapter.setHasMore(more);
				}
				listView.setAdapter(adapter);				
				listView.removeFooterView(footerView);
				listView.setSelection(pageStart);
				
				if(adapter.getCount()>0)
					listView.setVisibility(View.VISIBLE);
				else
					listView.setVisibility(View.GONE);
			}else{
				// On failure the existing rows stay and only the server message is shown.
				String msg = (String) responseMap.get("STATUS_MESSAGE");
				listView.removeFooterView(footerView);
				Toast.makeText(AwardListActivity.this, msg, Toast.LENGTH_SHORT).show();
			}

			// The empty tip reflects the row count after either branch, including a failed first
			// load.
			if (adapter.getCount() <= 0) {
				tvEmptyListTip.setVisibility(View.VISIBLE);
			} else {
				tvEmptyListTip.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Holds the loaded rewards and the more-pages flag. getItem and getItemId return fixed values,
	 * so rows come only from getView.
	 */
	class RewardAdapter extends BaseAdapter{

		private List<MerchantReward> rewards;
		private int nextIndex = 0;
		boolean moreAvailable = false;		
		private LayoutInflater inflater;
		
		public RewardAdapter(Activity context) {
			rewards = new ArrayList<MerchantReward>();
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return rewards.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		public void addRewards(List<MerchantReward> addTs){
			if(addTs ==  null){
				return;
			}
			else{
				this.rewards.addAll(addTs);
				notifyDataSetChanged();
			}
		}
		
		public void setNextIndex(int nextIndx)
		{
			this.nextIndex = nextIndx;
		}
		
		/**
		 * Resets the rows, the index and the more flag together, then refreshes the list.
		 */
		public void clearRewards(){
			this.rewards.clear();
			nextIndex = 0;
			this.moreAvailable = false;
			this.notifyDataSetChanged();
		}

		public boolean hasMore(){
			return this.moreAvailable;
		}
		
		public void setHasMore(boolean more){
			this.moreAvailable = more;
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Recycled row views reuse their tagged holder, so findViewById runs only when a row
			// is first inflated.
			RewardViewHolder holder = null;
			if (view == null) {
				holder = new RewardViewHolder();
				view = inflater.inflate(R.layout.award_list_item, null);
				holder.descText = (TextView) view.findViewById(R.id.tv_award_desc);
				holder.moneyText = (TextView) view.findViewById(R.id.tv_award_money);
				holder.idText = (TextView) view.findViewById(R.id.tv_award_id);
				holder.timeText = (TextView) view.findViewById(R.id.tv_award_time);
				view.setTag(holder);
			} else {
				holder = (RewardViewHolder) view.getTag();
			}
			
			holder.descText.setText(rewards.get(position).getDescription());

			// Money is shown with a "¥" prefix and two decimals through
			// AppUtils.formatTwoDecimals.
			holder.moneyText.setText("¥"+AppUtils.formatTwoDecimals(rewards.get(position).getMoney()));
			String simpleTime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(rewards.get(position).getCreateTime());

			holder.timeText.setText(simpleTime);
			holder.idText.setText("奖励号 "+rewards.get(position).getId());
			
			return view;
		}
		
	}
	
	/**
	 * Caches one row's four text views for reuse by getView.
	 */
	class RewardViewHolder {
		TextView idText;
		TextView moneyText;
		TextView timeText;
		TextView descText;
	}
}
