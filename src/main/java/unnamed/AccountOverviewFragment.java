/*
 * Shows the current deliverer's account balances and lets them withdraw the whole remaining
 * balance. When the host activity is created, or when the user taps retry, LoadOverviewTask
 * fetches the overview in the background while only the progress view is visible. It then fills
 * every amount field and reveals either the overview or the error panel. The loaded overview is
 * kept in a field that both the withdraw tap and WithdrawTask read, so a withdrawal can start only
 * after at least one successful load. Row taps open the matching detail screens, and onResume and
 * onPause report page start and end to the analytics agent.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fennetor.merchant.activity.AccountSettingsActivity;
import com.fennetor.merchant.activity.FeeIncomeListActivity;
import com.fennetor.merchant.activity.InviteRewardListActivity;
import com.fennetor.merchant.activity.MyCorrectActivity;
import com.fennetor.merchant.activity.OutcomeListActivity;
import com.fennetor.merchant.activity.RewardIncomeListActivity;
import com.fennetor.merchant.activity.WebViewActivity;
import com.fennetor.merchant.activity.WithdrawListActivity;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.welrotra.datatype.commerce.AccountOverview;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AccountOverviewFragment extends Fragment implements View.OnClickListener {
    /**
     * Each load leaves exactly one of these three views visible: progress while loading, then the
     * overview on status 0 or the error panel otherwise.
     */
    View progressView;
    View overviewView;
    View errorView;
    /**
     * Holds the last overview that loaded with status 0. It is null until then, and a later failed
     * load does not clear it, so the withdraw check may see figures from an earlier load.
     */
    AccountOverview overview = null;
    /**
     * Time in milliseconds of the last accepted withdraw tap. Because it starts at 0, the first
     * tap always passes the one-second gate in onClick.
     */
    long lastWithdrawClickTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.account_overview, container, false);
        View tvHelp = root.findViewById(R.id.tv_account_help);
        // The help text opens the in-app web view on the configured account summary URL, with a
        // fixed title.
        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("WEB_URL", AppConfig.accountSummaryUrl);
                intent.putExtra("TITLE", "关于账户");
                startActivity(intent);
            }
        });

        progressView = root.findViewById(R.id.searchProgressBar);
        overviewView = root.findViewById(R.id.ll_overview);

        // All seven rows share this fragment's onClick, which tells them apart by view id.
        overviewView.findViewById(R.id.rl_reward).setOnClickListener(this);
        overviewView.findViewById(R.id.rl_outcome).setOnClickListener(this);
        overviewView.findViewById(R.id.rl_deliver_fee).setOnClickListener(this);
        overviewView.findViewById(R.id.rl_withdraw_money).setOnClickListener(this);
        overviewView.findViewById(R.id.rl_invite_reward).setOnClickListener(this);
        overviewView.findViewById(R.id.rl_paidan_reward).setOnClickListener(this);
        overviewView.findViewById(R.id.rl_correct_reward).setOnClickListener(this);

        errorView = root.findViewById(R.id.ll_network_error);
        // Retry starts a fresh load, and that load's onPreExecute hides the error panel again.
        errorView.findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoadOverviewTask().execute();
            }
        });

        // The withdraw button is also routed to onClick, where the one-second tap gate applies.
        root.findViewById(R.id.tv_request_withdraw_money).setOnClickListener(this);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The first load starts once the host activity exists, because both tasks rely on
        // getActivity.
        new LoadOverviewTask().execute();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Loads the account overview off the UI thread and then shows it or the error panel. Every run
     * goes through the same progress, then result, sequence.
     */
    class LoadOverviewTask extends AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request. Hiding both outcome panels keeps a retry
            // from showing stale content or a stale error.
            progressView.setVisibility(View.VISIBLE);
            overviewView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            return loadOverview(params);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            showOverview(result);
        }

        /**
         * Runs on the background thread and sends only the current deliverer's id. The response
         * map must carry STATUS as an Integer, because showOverview unboxes it.
         */
        protected Map<String, Object> loadOverview(Void... params) {
            Map<String, Object> requestParas = new HashMap<>();
            AccountOverviewApi handler = AccountOverviewApi.getInstance();
            requestParas.put("DELIVER_USER_ID", AppUtils.getCurrentDeliverUser().getId());
            Map<String, Object> responseParas = handler.sendRequest(requestParas);
            return responseParas;
        }

        protected void showOverview(Map<String, Object> result) {
            progressView.setVisibility(View.GONE);
            // The cast unboxes an Integer, so a response without STATUS would throw a
            // NullPointerException here.
            int status = (int) result.get("STATUS");
            if (status == 0) {
                overview = (AccountOverview) result.get("ACCOUNT_OVERVIEW");
                TextView tvFee = (TextView) overviewView.findViewById(R.id.tv_tatal_fee);
                // The total fee is the offline income plus the online income. For example, 12.5 +
                // 3.25 = 15.75, which is then passed to formatTwoDecimals.
                tvFee.setText(AppUtils.formatTwoDecimals(overview.getFeeIncomeOffline() + overview.getFeeIncomeOnline()));

                TextView tvReward = (TextView) overviewView.findViewById(R.id.tv_reward);
                tvReward.setText(AppUtils.formatTwoDecimals(overview.getRewardIncome()));

                TextView tvOutcome = (TextView) overviewView.findViewById(R.id.tv_outcome);
                tvOutcome.setText(AppUtils.formatTwoDecimals(overview.getOutcome()));

                TextView tvWithdraw = (TextView) overviewView.findViewById(R.id.tv_withdraw_money);
                tvWithdraw.setText(AppUtils.formatTwoDecimals(overview.getWithdrawMoney()));

                TextView tvRemainMoney = (TextView) overviewView.findViewById(R.id.tv_remain_money);
                tvRemainMoney.setText(AppUtils.formatTwoDecimals(overview.getRemainMoney()));

                TextView tvInviteReward = (TextView) overviewView.findViewById(R.id.tv_invite_reward);
                tvInviteReward.setText(AppUtils.formatTwoDecimals(overview.getInviteReward()));

                TextView tvCorrectReward = (TextView) overviewView.findViewById(R.id.tv_correct_reward);
                tvCorrectReward.setText(AppUtils.formatTwoDecimals(overview.getProductCorrectReward()));

                TextView tvPaidanReward = (TextView) overviewView.findViewById(R.id.tv_paidan_reward);
                tvPaidanReward.setText(AppUtils.formatTwoDecimals(overview.getPaidanReward()));
                // The overview becomes visible only after every field has been filled.
                overviewView.setVisibility(View.VISIBLE);
            } else {
                // The error panel holds the retry button wired in onCreateView.
                errorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Submits a withdrawal of the loaded remaining balance, shows the outcome as a toast, and then
     * reloads the overview.
     */
    class WithdrawTask extends AsyncTask<Void, Void, Map<String, Object>> {
        /**
         * The activity is captured when the task is constructed on the UI thread. The host must be
         * a ParentActivity, or this cast throws a ClassCastException.
         */
        ParentActivity activity = (ParentActivity) AccountOverviewFragment.this.getActivity();

        @Override
        protected void onPreExecute() {
            activity.showLoading("正在提交提现请求");
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            return submitWithdraw(params);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            onWithdrawResult(result);
        }

        /**
         * Requests the whole remaining balance, narrowed to float. This relies on overview being
         * non-null, which onClick checks before it starts the task.
         */
        protected Map<String, Object> submitWithdraw(Void... params) {
            Map<String, Object> requestParas = new HashMap<>();
            WithdrawMoneyProtocol handler = WithdrawMoneyProtocol.getInstance();
            requestParas.put("DELIVER_USER_ID", AppUtils.getCurrentDeliverUser().getId());
            requestParas.put("MONEY", overview.getRemainMoney().floatValue());
            Map<String, Object> responseParas = handler.sendRequest(requestParas);
            return responseParas;
        }

        protected void onWithdrawResult(Map<String, Object> result) {
            activity.dismissLoading();
            int status = (int) result.get("STATUS");
            if (status == 0) {
                // On failure the server's STATUS_MESSAGE is shown instead of the fixed success
                // text.
                Toast.makeText(getActivity(), R.string.withdraw_money_success, Toast.LENGTH_LONG).show();
            } else {
                String statusMessage = (String) result.get("STATUS_MESSAGE");
                Toast.makeText(getActivity(), statusMessage, Toast.LENGTH_LONG).show();
            }
            // The overview reloads after both success and failure, so the displayed balances match
            // the server after the attempt.
            new LoadOverviewTask().execute();
        }

    }


    /**
     * A single handler for the withdraw button and all account rows, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_request_withdraw_money) {
            // Taps less than 1000 ms after the last accepted one are ignored. For example, if the
            // last accepted tap was at 5000, a tap at 5600 is dropped and a tap at 6000 is
            // accepted. The timestamp is updated before branching, so a tap that leads to settings
            // or to the no-money toast also starts the window.
            if (System.currentTimeMillis() - lastWithdrawClickTime >= 1000) {
                lastWithdrawClickTime = System.currentTimeMillis();
                // With no withdraw way set, the user is sent to the account settings screen
                // instead of making a request.
                if (AppUtils.getCurrentDeliverUser().getWithdrawWay() == null) {
                    Intent intent = new Intent(getActivity(), AccountSettingsActivity.class);
                    startActivity(intent);
                } else if (overview != null && overview.getRemainMoney() > 0.009) {
                    new WithdrawTask().execute();
                } else {
                    Toast.makeText(getActivity(), R.string.no_money_left, Toast.LENGTH_LONG).show();
                }
            }
        } else if (id == R.id.rl_reward) {
            Intent intent = new Intent(getActivity(), RewardIncomeListActivity.class);
            getActivity().startActivity(intent);
        } else if (id == R.id.rl_outcome) {
            Intent intent = new Intent(getActivity(), OutcomeListActivity.class);
            getActivity().startActivity(intent);
        } else if (id == R.id.rl_deliver_fee) {
            Intent intent = new Intent(getActivity(), FeeIncomeListActivity.class);
            getActivity().startActivity(intent);
        } else if (id == R.id.rl_withdraw_money) {
            Intent intent = new Intent(getActivity(), WithdrawListActivity.class);
            getActivity().startActivity(intent);
        } else if (id == R.id.rl_invite_reward) {
            Intent intent = new Intent(getActivity(), InviteRewardListActivity.class);
            getActivity().startActivity(intent);
        } else if (id == R.id.rl_paidan_reward) {
            // The paid-dispatch reward row opens a web page on the configured server rather than a
            // native screen.
            IntentLauncher.openWebView(this, "http://" + AppConfig.server + "/h5app/deliver_status.html", "派单奖励", false);
        } else if (id == R.id.rl_correct_reward) {
            Intent intent = new Intent(getActivity(), MyCorrectActivity.class);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period of the page is reported.
        MobclickAgent.onPageStart("AccountOverviewFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AccountOverviewFragment");
    }
}
