/*
 * Shows the current deliver user's fee income records as a list that loads ten rows per request
 * and fetches more when the user scrolls to the end. onActivityCreated sets up the adapter and
 * scroll listener and starts the first FeeIncomeLoadTask. Each task requests the page starting at
 * the adapter's stored offset. showIncomes then appends the rows, stores the next offset and
 * has-more flag on the adapter, and shows the list, the empty notice or the network error view. A
 * new task starts only after the previous one has finished, so requests never overlap.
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
import com.welrotra.datatype.commerce.DeliverFeeIncome;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeeIncomeListFragment extends ListFragment {
    /**
     * Holds the rows plus the paging state (offset and has-more flag) that each load task reads
     * and updates.
     */
    FeeIncomeAdapter adapter = null;
    ListView listView = null;
    View networkErrorView = null;
    View noRewardView = null;
    View progressBar = null;
    View footerView = null;
    /**
     * Most recent load task; the scroll listener checks its status before starting another.
     */
    FeeIncomeLoadTask loadTask = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fee_income_list, container, false);
        noRewardView = view.findViewById(R.id.tv_no_reward_income);
        progressBar = view.findViewById(R.id.searchProgressBar);
        networkErrorView = view.findViewById(R.id.ll_network_error);

        // Inflated without a parent so it can be added to and removed from the list as a loading
        // row while a further page loads.
        footerView = inflater.inflate(R.layout.load_more_footer, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        adapter = new FeeIncomeAdapter(getActivity());
        listView = getListView();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastVisibleItem = 0;
            private int visibleItemCount = 0;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Count of rows up to and including the last visible one: first visible 5 with 5
                // visible gives 10, equal to an adapter of 10 rows when the end is on screen.
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                this.visibleItemCount = visibleItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling has stopped, the last row is visible,
                // the server reported more rows, and no load is still running.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastVisibleItem == adapter.getCount()
                        && adapter.isEnabled()
                        && loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                    // This is the first visible row plus one: in the example above, 10 - 5 + 1 =
                    // 6, which the task uses to keep the list near where the user was.
                    loadTask = new FeeIncomeLoadTask(lastVisibleItem - visibleItemCount + 1);
                    loadTask.execute();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        loadTask = new FeeIncomeLoadTask(0);
        loadTask.execute();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same name so the analytics library can time
        // how long the page is shown.
        MobclickAgent.onPageStart("FeeIncomeListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FeeIncomeListFragment");
    }

    public class FeeIncomeLoadTask extends AsyncTask<Void, Void, Map<String, Object>> {
        private int position = 0;

        public FeeIncomeLoadTask(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            // An empty adapter means a first load, so the progress bar replaces everything;
            // otherwise the rows stay, the footer shows below them and the list moves to position
            // + 1.
            if (adapter.getCount() == 0) {
                progressBar.setVisibility(View.VISIBLE);
                noRewardView.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            } else {
                listView.addFooterView(footerView);
                listView.setSelection(position + 1);
            }
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, Object> requestMap = new HashMap<String, Object>();
            requestMap.put("DELIVER_USER_ID", AppUtils.getCurrentDeliverUser().getId());
            requestMap.put("PAGE_SIZE", 10);
            // The offset was set from the previous response's START_INDEX, so successive tasks
            // request successive pages.
            requestMap.put("START_INDEX", adapter.getOffset());
            DeliverFeeIncomeListAction action = DeliverFeeIncomeListAction.getInstance();
            return action.sendRequest(requestMap);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            showIncomes(resultMap);
        }

        protected void showIncomes(Map<String, Object> resultMap) {
            progressBar.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // Removed whatever the status, since onPreExecute may have added it.
            listView.removeFooterView(footerView);
            Integer status = (Integer) resultMap.get("STATUS");
            // Any status other than 0 leaves the adapter unchanged and falls through to the error
            // choice below.
            if (status == 0) {
                List<DeliverFeeIncome> result = (List<DeliverFeeIncome>) resultMap.get("REWARD_INCOME");
                if (result != null && result.size() > 0) {
                    adapter.addIncomes(result);
                }
                Integer startIndex = (Integer) resultMap.get("START_INDEX");
                Boolean hasMore = (Boolean) resultMap.get("HAS_MORE");
                // A missing START_INDEX or HAS_MORE keeps the adapter's previous value; HAS_MORE
                // false stops the scroll listener from loading more.
                if (startIndex != null) {
                    adapter.setOffset(startIndex);
                }
                if (hasMore != null) {
                    adapter.setEnabled(hasMore.booleanValue());
                }

                // Setting the adapter again resets the list, so the setSelection that follows puts
                // it back at position.
                listView.setAdapter(adapter);
                listView.removeFooterView(footerView);
                listView.setSelection(position);
                if (adapter.getCount() > 0) {
                    noRewardView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.GONE);
                    noRewardView.setVisibility(View.VISIBLE);
                }
            }

            // Existing rows keep the list visible even after a failed page; an empty success shows
            // the no-reward notice and an empty failure the network error view.
            if (adapter.getCount() > 0) {
                noRewardView.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else if (status == 0) {
                listView.setVisibility(View.GONE);
                noRewardView.setVisibility(View.VISIBLE);
                networkErrorView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.GONE);
                noRewardView.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
