/*
 * Shows the users the current deliver user has invited, as a list that loads ten per request and
 * fetches more when scrolled to the end. onActivityCreated sets up the adapter and scroll listener
 * and starts the first InviteHistoryLoadTask. Each task requests the page at the adapter's stored
 * offset. showUsers appends the returned users, updates the adapter's offset and has-more flag,
 * and chooses between the list, the empty notice and the network error view. The scroll listener
 * starts a new task only after the previous one has finished.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fennetor.merchant2.R;
import com.umeng.analytics.MobclickAgent;
import com.welrotra.datatype.DeliverUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteHistoryListFragment extends ListFragment {
    /**
     * Holds the invited users and the paging state (offset and has-more flag) that each task reads
     * and updates.
     */
    InviteHistoryAdapter adapter = null;
    ListView listView = null;
    View networkErrorView = null;
    View noRewardView = null;
    View progressBar = null;
    View footerView = null;
    /**
     * Most recent task; its status gates the next load so requests do not overlap.
     */
    InviteHistoryLoadTask loadTask = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invite_history_list, container, false);
        noRewardView = view.findViewById(R.id.tv_no_reward_income);
        progressBar = view.findViewById(R.id.searchProgressBar);
        networkErrorView = view.findViewById(R.id.ll_network_error);

        // Inflated without a parent so it can be attached to the list only while a further page
        // loads.
        footerView = inflater.inflate(R.layout.load_more_footer, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        adapter = new InviteHistoryAdapter(getActivity());
        listView = getListView();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastVisibleItem = 0;
            private int visibleItemCount = 0;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Rows counted up to the last visible one, e.g. first visible 8 with 6 visible
                // gives 14.
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                this.visibleItemCount = visibleItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Next page only when the scroll has settled, the final row is on screen, more
                // rows exist and the previous load is done.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastVisibleItem == adapter.getCount()
                        && adapter.isEnabled()
                        && loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                    // Equals firstVisibleItem + 1; with the example above, 14 - 6 + 1 = 9.
                    loadTask = new InviteHistoryLoadTask(lastVisibleItem - visibleItemCount + 1);
                    loadTask.execute();
                }
            }
        });

        loadTask = new InviteHistoryLoadTask(0);
        loadTask.execute();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must be matched by onPageEnd with the same name in onPause for the analytics page
        // timing.
        MobclickAgent.onPageStart("InviteHistoryListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InviteHistoryListFragment");
    }

    public class InviteHistoryLoadTask extends AsyncTask<Void, Void, Map<String, Object>> {
        private int position = 0;

        public InviteHistoryLoadTask(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            // First load with no rows shows only the progress bar; later loads keep the rows, add
            // the footer and move to position + 1.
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
            // Offset stored from the previous response, so each request continues after the last
            // page.
            requestMap.put("START_INDEX", adapter.getOffset());
            GetInviteHistoryAction action = GetInviteHistoryAction.getInstance();
            return action.sendRequest(requestMap);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            showUsers(resultMap);
        }

        protected void showUsers(Map<String, Object> resultMap) {
            progressBar.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            Integer status = (Integer) resultMap.get("STATUS");
            // A STATUS of 0 is success; other values skip straight to the final view choice.
            if (status == 0) {
                List<DeliverUser> result = (List<DeliverUser>) resultMap.get("DELIVER_USERS");
                if (result != null && result.size() > 0) {
                    adapter.addUsers(result);
                }
                Integer startIndex = (Integer) resultMap.get("START_INDEX");
                Boolean hasMore = (Boolean) resultMap.get("HAS_MORE");
                // Offset and has-more are kept unchanged when the response omits them; has-more
                // false stops further loads.
                if (startIndex != null) {
                    adapter.setOffset(startIndex);
                }
                if (hasMore != null) {
                    adapter.setEnabled(hasMore.booleanValue());
                }

                // Setting the adapter again resets the list, so the selection is restored to
                // position right after.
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

            if (adapter.getCount() > 0) {
                // The footer is only added when the list already had rows, so this removal also
                // covers a failed page load, which skipped the removal inside the success block.
                listView.removeFooterView(footerView);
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
