/*
 * Shows the current deliver user's invite rewards as a list that loads ten per request and fetches
 * more on reaching the end. onActivityCreated sets up the adapter and scroll listener and starts
 * the first InviteRewardLoadTask. Each task requests the page at the adapter's stored offset.
 * showRewards appends the rewards, updates the adapter's offset and has-more flag, and selects the
 * list, the empty notice or the network error view. The scroll listener starts a new task only
 * after the previous one has finished.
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
import com.welrotra.datatype.commerce.DeliverInviteReward;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteRewardListFragment extends ListFragment {
    /**
     * Holds the reward rows and the paging offset and has-more flag shared with the load tasks.
     */
    InviteRewardAdapter adapter = null;
    ListView listView = null;
    View networkErrorView = null;
    View noRewardView = null;
    View progressBar = null;
    View footerView = null;
    /**
     * Most recent task; checked for FINISHED before a new page may load.
     */
    InviteRewardLoadTask loadTask = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invite_reward_list, container, false);
        noRewardView = view.findViewById(R.id.tv_no_reward_income);
        progressBar = view.findViewById(R.id.searchProgressBar);
        networkErrorView = view.findViewById(R.id.ll_network_error);

        // Inflated without a parent so it can be added to the list and removed again around each
        // further page load.
        footerView = inflater.inflate(R.layout.load_more_footer, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        adapter = new InviteRewardAdapter(getActivity());
        listView = getListView();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastVisibleItem = 0;
            private int visibleItemCount = 0;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // One past the last visible row's index, e.g. first visible 3 with 7 visible gives
                // 10.
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                this.visibleItemCount = visibleItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Requires an idle scroll, the end of the data on screen, more rows reported by
                // the server and no running task.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastVisibleItem == adapter.getCount()
                        && adapter.isEnabled()
                        && loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                    // firstVisibleItem + 1; in the example, 10 - 7 + 1 = 4.
                    loadTask = new InviteRewardLoadTask(lastVisibleItem - visibleItemCount + 1);
                    loadTask.execute();
                }
            }
        });

        loadTask = new InviteRewardLoadTask(0);
        loadTask.execute();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Matched by onPageEnd under the same name in onPause so the analytics library can time
        // the page.
        MobclickAgent.onPageStart("InviteRewardListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InviteRewardListFragment");
    }

    public class InviteRewardLoadTask extends AsyncTask<Void, Void, Map<String, Object>> {
        private int position = 0;

        public InviteRewardLoadTask(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            // Without rows, a full-screen progress bar; with rows, the footer is appended and the
            // list moves to position + 1.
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
            // Offset from the previous response, so each task asks for the page after the last
            // one.
            requestMap.put("START_INDEX", adapter.getOffset());
            DeliverInviteRewardListAction action = DeliverInviteRewardListAction.getInstance();
            return action.sendRequest(requestMap);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            showRewards(resultMap);
        }

        protected void showRewards(Map<String, Object> resultMap) {
            progressBar.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            Integer status = (Integer) resultMap.get("STATUS");
            // STATUS 0 is success; otherwise the footer is removed in the else branch and the
            // final choice below shows an error unless rows exist.
            if (status == 0) {
                List<DeliverInviteReward> result = (List<DeliverInviteReward>) resultMap.get("INVITE_REWARD");
                if (result != null && result.size() > 0) {
                    adapter.addRewards(result);
                }
                Integer startIndex = (Integer) resultMap.get("START_INDEX");
                Boolean hasMore = (Boolean) resultMap.get("HAS_MORE");
                // Absent keys leave the offset and has-more flag as they were; has-more false ends
                // further loading.
                if (startIndex != null) {
                    adapter.setOffset(startIndex);
                }
                if (hasMore != null) {
                    adapter.setEnabled(hasMore.booleanValue());
                }

                // Setting the adapter again resets the list, so the selection is restored to
                // position afterwards.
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
            } else {
                // Removes the footer that onPreExecute added when a further page fails.
                listView.removeFooterView(footerView);
            }

            // Existing rows stay visible after a failed page; with none, success shows the
            // no-reward notice and failure the network error view.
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
