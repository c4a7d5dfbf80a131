/*
 * Renders point-of-interest address rows on top of ResponseListAdapter, which supplies the
 * inflater, the helper and one map per row. Each row shows a community name, the street with any
 * door number, and a tag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fennetor.merchant2.R;
import com.welrotra.datatype.UserAddress;

import java.util.ArrayList;
import java.util.Map;

public class PoiAddressAdapter extends ResponseListAdapter {

	public PoiAddressAdapter(Context context,ArrayList<Map<String,Object>> list) {
		super(context,list);
	}

	@Override
	protected View inflateItemView(int _i,View _v,Map<String,Object> _data){
	    if(_v == null){
	        // Only a fresh row is inflated; a recycled one is written over in place.
	        _v = mInflater.inflate(R.layout.adapter_poi,null);
	    }
        // Each row map must hold a UserAddress under this key; a missing entry gives null, and the
        // next line then throws.
        UserAddress poi = (UserAddress)_data.get("");
        helper.setText(_v,R.id.poi_name,poi.getCommunityName());
        if(!TextUtils.isEmpty(poi.getDoorNumber())){
            // The door number is appended right after the street with no separator between them.
            helper.setText(_v,R.id.poi_address,poi.getStreet()+""+poi.getDoorNumber());
        }else{
            helper.setText(_v,R.id.poi_address,poi.getStreet());
        }
        if(!TextUtils.isEmpty(poi.getTag())){
            helper.setText(_v,R.id.tag,poi.getTag());
        }else{
            // An empty tag still clears the field, so a recycled row does not keep the previous
            // row's tag.
            helper.setText(_v,R.id.tag,"");
        }

	    return _v;
	}
}
