/*
 * Backs the merchant's product list. Pages of Product items are appended through addProducts, and
 * getView binds each one to a recycled row with an image, name, price, package fee, an
 * original-price line, stock with plus and minus buttons, and status and edit actions. The
 * editable flag turns the stock buttons on; each stock tap changes the product in place, redraws
 * and reports the new stock to the host ManageProductActivity. The merchant's price rate is read
 * once from saved preferences in the constructor and decides whether the original-price line can
 * show. Edit taps open AddEditProductActivity for a result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fennetor.merchant.activity.AddEditProductActivity;
import com.fennetor.merchant.activity.ManageProductActivity;
import com.fennetor.merchant2.R;
import com.welrotra.datatype.Merchant;
import com.welrotra.datatype.commerce.Product;
import com.welrotra.datatype.converter.CommerceDataConverter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter2 extends BaseAdapter {
    /**
     * The stock and status buttons change these products in place, and getProducts hands out this
     * same list, so callers see those changes.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * Set and read by callers; clear puts it back to 0.
     */
    private int offset = 0;
    /**
     * Changed through setBatchMode and reset to false by clear.
     */
    boolean batchMode = false;

    /**
     * Host screen; the stock buttons cast it to ManageProductActivity without checking, while the
     * status button checks instanceof first.
     */
    Activity activity;

    protected LayoutInflater inflater;
    boolean editable;

    /**
     * 1.0 means no discount, and that is what stays if the saved merchant cannot be read.
     */
    private Float priceRate = 1.0f;

    public ProductListAdapter2(Activity a) {
        this.activity = a;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        editable = false;
        //商家的折扣率
        Merchant merchant = new Merchant();
        // Any failure while parsing the saved merchant or reading its rate is caught, so
        // construction goes on and priceRate keeps 1.0; a missing preference leads to a null
        // merchant, which lands in the same catch.
        Gson gson = new Gson();
        try{
            merchant = gson.fromJson(Prefs.getString("KEY_MERCHANT"), merchant.getClass());
            // A null rate on a parsed merchant is treated as 1.0.
            priceRate = merchant.getPriceRate() == null ? 1.0f : merchant.getPriceRate().floatValue();
        }catch (Exception e){

        }

    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int i) {
        // An index outside 0..size-1 gives null rather than throwing.
        return (i >= 0 && i < products.size()) ? products.get(i) : null;
    }

    /**
     * Returns the live list, so changes made through it affect what the adapter shows.
     */
    public List<Product> getProducts(){
        return products;
    }

    /**
     * Raw list: its elements are assumed to be Product, and any other type fails later at the
     * assignment in getView.
     */
    public void addProducts(List list) {
        if (list != null) {
            products.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setEditable(boolean b) {
        // Redraws only when the flag actually changes, so repeat calls with the same value do
        // nothing.
        if (editable != b) {
            editable = b;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Clears products, offset and batch mode together so the next load starts fresh, then redraws.
     */
    public void clear() {
        products.clear();
        offset = 0;
        batchMode = false;
        notifyDataSetChanged();
    }

    public boolean isBatchMode() {
        return batchMode;
    }

    public void setBatchMode(boolean batchMode) {
        // Does not redraw.
        this.batchMode = batchMode;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Read first so the click handlers below can capture this row's product and position.
        final Product product = products.get(position);
        ProductViewHolder holder = null;
        // A fresh row is inflated and all its child views are cached in the holder; a recycled row
        // reuses the holder from its tag.
        if (view == null) {
            holder = new ProductViewHolder();
            view = inflater.inflate(R.layout.product_item, null);

            holder.statusView = (TextView) view.findViewById(R.id.tv_status);
            holder.imageView = (ImageView) view.findViewById(R.id.product_image);
            holder.nameView = (TextView) view.findViewById(R.id.product_name);
            holder.priceView = (TextView) view.findViewById(R.id.product_price);
            holder.packageFeeView = (TextView) view.findViewById(R.id.product_package_fee);
            holder.zhehouPriceView = (TextView)view.findViewById(R.id.product_zhehou_price);
            holder.countView = (TextView) view.findViewById(R.id.tv_count);
            holder.stockContainer = view.findViewById(R.id.product_stock);
            holder.stockTipView = (TextView) view.findViewById(R.id.product_stock_tip);
            holder.addButton = (ImageView) view.findViewById(R.id.iv_add);
            holder.minusButton = (ImageView) view.findViewById(R.id.iv_minus);
            holder.offMarketView = (TextView)view.findViewById(R.id.tv_off_market);
            holder.editView = (TextView)view.findViewById(R.id.tv_edit);

            view.setTag(holder);

        } else {
            holder = (ProductViewHolder) view.getTag();
        }

        // The placeholder goes in first so a recycled row does not show the last product's image.
        // The large photo is preferred, then the normal photo, and the placeholder stays when both
        // are blank.
        holder.imageView.setImageResource(R.drawable.add_product_img);

        if (!AppUtils.isBlank(product.getLargePhotoUrl())) {
            AppUtils.displayImage2(product.getLargePhotoUrl(), holder.imageView);

        } else if (!AppUtils.isBlank(product.getPhotoUrl())) {
            AppUtils.displayImage2(product.getPhotoUrl(), holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.add_product_img);
        }

        // A null or zero package fee hides the label.
        if (product.getPackageFee() != null && product.getPackageFee() != 0) {
            holder.packageFeeView.setText("" + AppUtils.formatDouble(product.getPackageFee()));
            holder.packageFeeView.setVisibility(View.VISIBLE);
        } else {
            holder.packageFeeView.setVisibility(View.GONE);
        }

        holder.nameView.setText(product.getName());
        // A null price is shown as 0 with two decimals.
        holder.priceView.setText("" + AppUtils.formatTwoDecimals(product.getPrice() == null ? 0 : product.getPrice()));

        //市场价折后价
        if(product.getRealOriginPrice() != null && product.getRealOriginPrice() != 0 && priceRate != 1 && product.getPromotionType() == 0){
            // Shown only for a non-zero original price, a merchant rate other than 1 and promotion
            // type 0; for example, with rate 0.9 and original price 20 the line shows, and with
            // rate 1.0 it is hidden.
            holder.zhehouPriceView.setText(""+AppUtils.formatDouble(product.getRealOriginPrice()));
            holder.zhehouPriceView.setVisibility(View.VISIBLE);
        }else{
            holder.zhehouPriceView.setVisibility(View.GONE);
        }

        //商品库存
        if (product.getStock() == null) {
            // A null stock means stock is not tracked, so the whole stock block, buttons included,
            // is hidden.
            holder.stockContainer.setVisibility(View.GONE);

        } else {
            holder.stockContainer.setVisibility(View.VISIBLE);
            holder.countView.setText("" + product.getStock());
            if (editable) {
                holder.minusButton.setImageResource(R.drawable.stock_minus);
                holder.minusButton.setVisibility(View.VISIBLE);
                // A new listener is set on every bind, replacing the one left by the product this
                // recycled row showed before.
                holder.minusButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Stops at zero so stock never goes below 0; a stock of 3 becomes 2, the
                        // row redraws, and then 2 is sent to the host.
                        if (product.getStock() > 0) {
                            product.setStock(product.getStock()-1);
                            notifyDataSetChanged();
                            ((ManageProductActivity)activity).recordStock(product.getId(), product.getStock());
                        }

                    }
                });
            } else {
                holder.minusButton.setVisibility(View.GONE);
                // The listener is removed so a read-only row cannot change the product bound to it
                // earlier.
                holder.minusButton.setOnClickListener(null);
            }

            if (editable) {
                holder.addButton.setVisibility(View.VISIBLE);
                holder.addButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // No upper limit; here the host records the new stock before the redraw,
                        // the reverse of the minus button's order.
                        view.setEnabled(true);
                        product.setStock(product.getStock()+1);
                        ((ManageProductActivity)activity).recordStock(product.getId(), product.getStock());
                        notifyDataSetChanged();
                    }
                });

            } else {
                // The listener is cleared so the hidden button keeps no handler from an earlier
                // bind.
                holder.addButton.setVisibility(View.GONE);
                holder.addButton.setOnClickListener(null);
            }
        }

        // 设置商品状态下架状态
        if(product.getAvailableStatus()!=null && product.getAvailableStatus()==1){
            // Status 1 gives grey status text, and any other value, including null, gives red.
            holder.offMarketView.setText("");
            holder.statusView.setText("");
            holder.statusView.setTextColor(Color.argb(255,102,102,102));
        }else{
            holder.offMarketView.setText("");
            holder.statusView.setText("");
            holder.statusView.setTextColor(Color.argb(255,248,84,68));
        }
        // Flips status 1 to 0 and any other value to 1, logs an analytics event for the change,
        // and passes the product and its position to the host. Outside ManageProductActivity a tap
        // does nothing.
        holder.offMarketView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof ManageProductActivity) {
                    if(product.getAvailableStatus()!=null && product.getAvailableStatus()==1){
                        MobclickAgent.onEvent(activity, "manage_product_grounding_product");
                        product.setAvailableStatus((byte)0);
                    }else{
                        MobclickAgent.onEvent(activity, "manage_product_under_carriage_product");
                        product.setAvailableStatus((byte)1);
                    }
                    ((ManageProductActivity) activity).updateProductStatus(product,position);
                }
            }
        });
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MobclickAgent.onEvent(activity, "manage_product_edit_product");
                // The product is converted and serialized to JSON for the edit screen, which is
                // started with request code 10001 so the host's result callback can match the
                // reply.
                Intent intent = new Intent(activity, AddEditProductActivity.class);
                intent.putExtra("KEY_PARAM1", new Gson().toJson(CommerceDataConverter.convert(product)));
                activity.startActivityForResult(intent, 10001);

            }
        });

        return view;
    }

    /**
     * Created once per inflated row and kept in its tag, so rebinding skips the thirteen
     * findViewById lookups.
     */
    class ProductViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView priceView;
        TextView countView;
        View stockContainer;
        TextView stockTipView;
        ImageView addButton;
        ImageView minusButton;
        TextView offMarketView;
        TextView editView;
        TextView statusView;
        TextView packageFeeView;
        TextView zhehouPriceView;
    }
}
