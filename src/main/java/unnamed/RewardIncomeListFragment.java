/*
 * Shows a paged list of reward incomes, fetched ten at a time from DeliverRewardIncomeListAction.
 * The first RewardIncomeLoadTask starts in onActivityCreated, and the scroll listener starts each
 * later one. A later task runs only when scrolling stops on the last row, the adapter is enabled
 * and the previous task has finished. Each task reads the adapter's offset on the background
 * thread, then adds the returned REWARD_INCOME rows on the main thread. It also stores the
 * server's START_INDEX and HAS_MORE on the adapter and chooses which of the list, empty, error and
 * progress views is shown.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennetor.merchant2.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardIncomeListFragment extends ListFragment {

    RewardIncomeAdapter adapter = null;
    ListView listView = null;
    View progressBar;
    View networkErrorView = null;
    View emptyView = null;
    View footerView = null;

    /**
     * Last started load. The scroll listener checks its status so that a new page is requested
     * only after this one has finished.
     */
    RewardIncomeLoadTask loadTask = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.reward_income_list, container,
                false);

        emptyView = view.findViewById(R.id.tv_no_reward_income);
        progressBar = view.findViewById(R.id.searchProgressBar);
        networkErrorView = view.findViewById(R.id.ll_network_error);

        // Kept detached from any parent so it can be added to the list during a later page load
        // and removed when the result is applied.
        footerView = inflater.inflate(R.layout.load_more_footer, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        adapter = new RewardIncomeAdapter(this.getActivity());
        listView = getListView();
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int lastVisibleEnd = 0;
            private int visibleCount = 0;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // One past the index of the last visible row. When the final row is on screen this
                // matches adapter.getCount().
                lastVisibleEnd = firstVisibleItem + visibleItemCount;
                this.visibleCount = visibleItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Worked case: with 12 rows, first visible 8 and 4 visible, lastVisibleEnd is 12
                // and equals the count. If HAS_MORE kept the adapter enabled and the old task is
                // done, the new task gets position 12 - 4 + 1 = 9.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastVisibleEnd == adapter.getCount() && adapter.isEnabled()
                        && loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                    loadTask = new RewardIncomeLoadTask(this.lastVisibleEnd - this.visibleCount + 1);
                    loadTask.execute();
                }
            }
        });

        //item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int location,
                                    long id) {

            }
        });

        //第一次加载
        loadTask = new RewardIncomeLoadTask(0);
        loadTask.execute();

        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RewardIncomeListFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the onPageStart call in onResume so that MobclickAgent closes
        // the same page.
        MobclickAgent.onPageEnd("RewardIncomeListFragment");
    }


    /**
     * Fetches and applies one page. startPosition is used to scroll before the request and again
     * after the rows are merged.
     */
    public class RewardIncomeLoadTask extends AsyncTask<Void, Integer, Map<String, Object>> {

        private int startPosition = 0;

        public RewardIncomeLoadTask(int startPosition) {
            this.startPosition = startPosition;
        }

        @Override
        protected void onPreExecute() {
            // First load with nothing shown: only the progress bar is visible. For later pages the
            // existing rows stay visible and the footer is appended as a loading row.
            if (adapter.getCount() == 0) {
                progressBar.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);

            } else {
                listView.addFooterView(footerView);
                listView.setSelection(startPosition + 1); //设置要显示到而底部
            }
            super.onPreExecute();
        }


        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            return fetchRewards(params);
        }


        @Override
        protected void onPostExecute(Map<String, Object> result) {
            applyResult(result);
        }

        /**
         * Runs in doInBackground. The request names the current deliver user, a page size of ten
         * and the offset the previous response stored on the adapter.
         */
        protected Map<String, Object> fetchRewards(Void... arg0) {

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("DELIVER_USER_ID", AppUtils.getCurrentDeliverUser().getId());
            params.put("PAGE_SIZE", 10);
            params.put("START_INDEX", adapter.getOffset());

            DeliverRewardIncomeListAction helper = DeliverRewardIncomeListAction.getInstance();
            return helper.sendRequest(params);
        }

        protected void applyResult(Map<String, Object> result) {
            progressBar.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            // The map must contain an integer STATUS for this unboxing cast. Zero is success, and
            // every other value takes the failure path.
            int status = (int) result.get("STATUS");
            // Taking the footer off first means it is removed whether or not the load succeeded.
            listView.removeFooterView(footerView);
            if (status == 0) {

                List<?> actList = (List<?>) result.get("REWARD_INCOME");
                // No REWARD_INCOME entry, or an empty one, adds nothing, but the offset and
                // HAS_MORE below are still applied.
                if (actList != null && actList.size() > 0) {
                    adapter.addIncomes((List) actList);
                }

                Integer offset = (Integer) result.get("START_INDEX");
                Boolean flag = (Boolean) result.get("HAS_MORE");

                if (offset != null) adapter.setOffset(offset);
                // A false HAS_MORE disables the adapter, and the scroll listener then starts no
                // more loads.
                if (flag != null) adapter.setEnabled(flag);
                listView.setAdapter(adapter);
                listView.removeFooterView(footerView);
                // The adapter has just been set again, so the list is moved back to the position
                // this task was created with.
                listView.setSelection(this.startPosition);

                if (adapter.getCount() > 0) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            // Existing rows keep the list on screen even when a later page fails. Only an empty
            // list picks between the two other views: the empty view after a successful empty
            // result, the network error view after a failure.
            if (adapter.getCount() > 0) {
                emptyView.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else if (status == 0) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                networkErrorView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
