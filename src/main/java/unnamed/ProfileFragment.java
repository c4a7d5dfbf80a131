/*
 * Builds the profile screen for the current deliver user, filling rows from
 * AppUtils.getCurrentDeliverUser and linking rows to activities, web pages or choice dialogs. City
 * and distance edits change the object from AppUtils.copyDeliverUser and pass it to an
 * UpdateUserTask subclass. When that task reports back, the inner task classes redraw the row from
 * the current user. Choosing an area takes two dialogs: a city first, then an area list picked by
 * the city name.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fennetor.merchant.activity.AccountSettingsActivity;
import com.fennetor.merchant.activity.ChangePasswordActivity;
import com.fennetor.merchant.activity.IdentityVerificationActivity;
import com.fennetor.merchant.activity.InviteHistoryListActivity;
import com.fennetor.merchant.activity.WebViewActivity;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.welrotra.datatype.DeliverUser;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class ProfileFragment extends Fragment {
  View rootView;

  View accountRow;
  TextView accountView;
  TextView cityView;
  /**
   * Area list shown in the latest area dialog. notify indexes it with the picked position, so it
   * must be set before that dialog shows.
   */
  String[] areaNames;
  /**
   * Loaded lazily from tag_distances, the same array the dialog lists, so the picked index maps to
   * the entry shown.
   */
  String[] distanceNames;
  TextView deliverDistanceView;
  View myPhotosRow;
  TextView linmiView;
  private final int requestCode = 100;

  public ProfileFragment() {

  }

  /**
   * 渲染个人页
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.profile, container, false);
    // The user is read once here. Later updates refresh only the city and distance rows, through
    // the task callbacks.
    final DeliverUser user = AppUtils.getCurrentDeliverUser();
    ((TextView) rootView.findViewById(R.id.tv_name)).setText(user.getName());
    ((TextView) rootView.findViewById(R.id.tv_phone)).setText(user.getLoginName());

    rootView.findViewById(R.id.rl_change_password).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ChangePasswordActivity.class);
        startActivity(intent);
      }
    });

    // 优惠券
    rootView.findViewById(R.id.rl_credit).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String url = "http://" + AppConfig.server + "/h5app/coupon_list.html";
        IntentLauncher.openWebView(ProfileFragment.this, url, "", false);
      }
    });

    // 临米币
    rootView.findViewById(R.id.rl_linmi).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String url = "http://" + AppConfig.server + "/h5app/appdoc/linmi.html";
        IntentLauncher.openWebView(ProfileFragment.this, url, "", false);
      }
    });
    linmiView = (TextView) rootView.findViewById(R.id.tv_linmi);
    // A null linmi value shows as 0; otherwise its integer part is shown.
    linmiView.setText("" + (user.getLinmi() != null ? user.getLinmi().intValue() : 0));

    // 城市
    View cityRow = rootView.findViewById(R.id.rl_deliver_city);
    cityView = (TextView) cityRow.findViewById(R.id.tv_deliver_city);
    showCity(user, cityView);
    // Read once, so the picked dialog index maps into the same tag_city array the dialog lists.
    final String[] cities = getResources().getStringArray(R.array.tag_city);
    cityRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 选择城市
        new AlertDialog.Builder(getActivity())
          .setTitle("请选择城市")
          .setItems(getResources().getStringArray(R.array.tag_city),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                String city = cities[which];
                showAreaDialog(city);
              }
            }).create().show();
      }
    });


    // role decides which rows show and how the photo row reacts: 3 shows the distance row, and -1
    // blocks the photo screen with a toast.
    final Byte role = user.getRole();

    // 可见距离
    final View deliverDistanceRow = rootView.findViewById(R.id.rl_deliver_distance);
    if (role == 3) {
      deliverDistanceRow.setVisibility(View.VISIBLE);
      deliverDistanceView = (TextView) deliverDistanceRow.findViewById(R.id.tv_deliver_distance);
      deliverDistanceView.setText(user.getDeliverDistance() + "公里");
    } else {
      deliverDistanceRow.setVisibility(View.GONE);
    }

    // The listener is set even when the row is GONE, but a GONE row cannot be tapped.
    deliverDistanceRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 选择可见距离
        new AlertDialog.Builder(getActivity())
          .setTitle("请选择订单可见距离")
          .setItems(getResources().getStringArray(R.array.tag_distances),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                if (distanceNames == null) distanceNames = getResources().getStringArray(R.array.tag_distances);
                DeliverUser user = AppUtils.copyDeliverUser();
                String distance = distanceNames[which];
                // Each tag_distances entry must parse as a byte, from -128 to 127, or Byte.valueOf
                // throws NumberFormatException.
                user.setDeliverDistance(Byte.valueOf(distance));
                // 更新距离
                new DeliverDistanceTask((ParentActivity)getActivity()).execute(user);
              }
            }).create().show();
      }
    });

    // 我的照片
    myPhotosRow = rootView.findViewById(R.id.rl_my_photos);
    myPhotosRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // role is the final value read when the view was built, not a later one.
        if (role == -1) {
          Toast.makeText(getActivity(), "请先进行身份验证", Toast.LENGTH_SHORT).show();
        } else {
          Intent intent = new Intent(getActivity(), IdentityVerificationActivity.class);
          intent.putExtra("UPDATE_PHOTO", true);
          startActivity(intent);
        }
      }
    });

    // 账号信息
    accountRow = rootView.findViewById(R.id.rl_account);
    accountView = (TextView) accountRow.findViewById(R.id.tv_account);
    // withdrawWay 1 shows getAlipayAccount and 2 shows getBankAccount. A null or any other value
    // leaves the layout's own text.
    if (user.getWithdrawWay() != null) {
      if (user.getWithdrawWay() == 1) {
        accountView.setText(user.getAlipayAccount());
      } else if (user.getWithdrawWay() == 2) {
        accountView.setText(user.getBankAccount());
      }
    }

    accountRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 编辑账户信息
        Intent intent = new Intent(getActivity(), AccountSettingsActivity.class);
        startActivity(intent);
      }
    });

    // My Rank
    ((TextView) rootView.findViewById(R.id.tv_rank)).setText("" + user.getRank());
    ((TextView) rootView.findViewById(R.id.tv_credit)).setText("" + user.getCredit());

    // 订单服务评分
    TextView orderStarView = (TextView) rootView.findViewById(R.id.tv_order_quality);
    if (user.getQuality() != null) {
      orderStarView.setText(AppUtils.formatOneDecimal(user.getQuality()) + "星");
    } else {
      // INVISIBLE keeps the row's space, unlike GONE.
      orderStarView.setVisibility(View.INVISIBLE);
    }
    ((TextView) rootView.findViewById(R.id.tv_order_speed)).setText(user.getDeliverSpeed() + "分钟");

    // 总订单数
    TextView orderNumberView = (TextView) rootView.findViewById(R.id.tv_order_number);
    // A null order number leaves the layout's own text.
    if (user.getOrderNumber() != null) {
      orderNumberView.setText("" + user.getOrderNumber());
    }

    // 邀请码
    ((TextView) rootView.findViewById(R.id.tv_invite_code)).setText(user.getInviteCode());
    View inviteHistoryView = rootView.findViewById(R.id.rl_invite_history);
    inviteHistoryView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(getActivity(), InviteHistoryListActivity.class);
        startActivity(intent);
      }
    });

    // 帮助
    rootView.findViewById(R.id.tv_help).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("WEB_URL", AppConfig.profileUrl);
        intent.putExtra("TITLE", "关于个人信息");
        startActivity(intent);
      }
    });

    return rootView;
  }

  /**
   * Builds "city/area": city X and area Y give "X/Y", a null area gives "X/", a null city gives
   * just the area, and both null give an empty string.
   */
  private void showCity(DeliverUser user, TextView cityView) {
    String area = "";
    if (user.getArea() != null) {
      area = user.getArea();
    }
    if (user.getCity() != null) {
      area = user.getCity() + "/" + area;
    }
    cityView.setText(area);
  }

  private void showDeliverDistance(DeliverUser user, TextView distanceView) {
    distanceView.setText(user.getDeliverDistance() + "公里");
  }

  private void showAreaDialog(final String cityName) {
    // 选择城市内的区域
    int areaId = R.array.tag_area_for_shanghai;
    if ("北京".equals(cityName) || "杭州".equals(cityName)) {
      areaId = R.array.tag_area_for_beijin;
    } else if ("广州".equals(cityName)) {
      areaId = R.array.tag_area_for_guangzhou;
    } else if ("上海".equals(cityName)) {
      areaId = R.array.tag_area_for_shanghai;
    }
    areaNames = getResources().getStringArray(areaId);
    new AlertDialog.Builder(getActivity())
      .setTitle("请选择在" + cityName + "的区域")
      .setItems(areaNames,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Qualified with ProfileFragment.this because inside the anonymous listener the plain
            // name notify first finds the inherited Object.notify. That takes no arguments, so the
            // call would not compile.
            ProfileFragment.this.notify(cityName, which);
          }
        }).create().show();
  }

  private void notify(String cityName, int which) {
    // Sets both city and area from the two dialogs on the object from copyDeliverUser and sends it
    // to AreaTask.
    String area = areaNames[which];
    DeliverUser user = AppUtils.copyDeliverUser();
    user.setArea(area);
    user.setCity(cityName);
    new AreaTask((ParentActivity) getActivity()).execute(user);
  }

  class DeliverDistanceTask extends UpdateUserTask {
    public DeliverDistanceTask(ParentActivity activity) {
      super(activity);
    }

    /**
     * After the base handling, redraws the distance row from the current user, so it shows the
     * value the update left there.
     */
    protected void onUpdateResult(Map<String, Object> result) {
      super.onUpdateResult(result);
      showDeliverDistance(AppUtils.getCurrentDeliverUser(), deliverDistanceView);
    }
  }

  class AreaTask extends UpdateUserTask {
    public AreaTask(ParentActivity activity) {
      super(activity);
    }

    /**
     * After the base handling, redraws the city row from the current user, so it shows the city
     * and area the update left there.
     */
    protected void onUpdateResult(Map<String, Object> result) {
      super.onUpdateResult(result);
      showCity(AppUtils.getCurrentDeliverUser(), cityView);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with onPageEnd in onPause under the same page name.
    MobclickAgent.onPageStart("MyProfileFragment"); //统计页面
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("MyProfileFragment");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent result) {
    super.onActivityResult(requestCode, resultCode, result);
  }
}
