/*
 * List adapter base that shows an empty-state row when the base reports no data, and screens JSON
 * server replies. preInflateItemView picks between the empty view and inflateItemView, which
 * subclasses override to bind a row map. preprocResponse decodes a reply, shows a toast when it is
 * unreadable or its rescode is not "0", and passes only successful maps on to setupResponse.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.framework.core.base.BaseListAdapter;
import com.framework.core.json.JsonParser;
import com.fennetor.merchant2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResponseListAdapter extends BaseListAdapter {

    /**
     * Field initializers run after the super constructor, so this sees the mContext assigned
     * there. The adapter is passed as the helper's response callback.
     */
    protected UiHelper helper = new UiHelper(mContext, this);

    public ResponseListAdapter(Context context, ArrayList<Map<String, Object>> list) {
        super(context, list);
    }

    @Override
    protected View preInflateItemView(int position, View v, ArrayList<Map<String, Object>> data) {
        View view = isEmpty ?
                inflateEmptyView(position, v) :
                inflateItemView(position, v, data.get(position));

        return view;
    }

    @Override
    protected View inflateItemView(int position, View view, Map<String, Object> map) {
        return view;
    }

    @Override
    protected View inflateEmptyView(int position, View view) {
        // The passed view is ignored, so the empty-state layout is inflated anew on each call.
        view = mInflater.inflate(R.layout.frame_empty_adapter, null);

        return view;
    }

    @Override
    public void doError(int requkey) {
    }

    @Override
    public void preprocResponse(int reqKey, int respKey, String response) {
        HashMap<String, String> v = (HashMap<String, String>) JsonParser.decode(response);

        // A reply that does not decode to a map shows a toast with no text.
        if (v == null) {
            helper.showToast("");
        } else {
            String rescode = v.get("rescode");

            // Any rescode other than "0", including a missing one, counts as failure. The server's
            // resdes text is shown when it has one.
            if (!"0".equals(rescode)) {
                if (TextUtils.isEmpty(v.get("resdes"))) {
                    helper.showToast("");
                } else {
                    helper.showToast(v.get("resdes"));
                }
            } else {
                setupResponse(reqKey, respKey, v);
            }
        }
    }

    @Override
    public void setupResponse(int reqKey, int respKey, HashMap v) {
    }

}
