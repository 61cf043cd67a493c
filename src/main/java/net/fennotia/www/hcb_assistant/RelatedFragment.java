/*
 * Lets the user pick one of their shops, then loads that shop's paid packages and add-on items and
 * takes payment for a chosen package through WeChat in-app pay or a scannable QR code. On resume,
 * if no shop is chosen yet, shop_name fetches the shop list and opens a picker. The picker's
 * selection sets user_shop_id and user_shop_name and calls init2, which fetches the package list
 * and the item details into the two grids. The chosen package lives in myAdapter.currentIndex: -1
 * means nothing chosen, -2 means the extra "leader" package, and any other value is an index into
 * list. Every request sends the stored token, and a response status of 1 is success, while -1
 * shows the message and opens LoginActivity.
 */
package net.fennotia.www.hcb_assistant;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.moor.imkf.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import net.fennotia.www.hcb_assistant.adapter.MyAdapter;
import net.fennotia.www.hcb_assistant.adapter.PamentRecyclerviewAdapter;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.ProductDetailData;
import net.fennotia.www.hcb_assistant.datas.ProductListData;
import net.fennotia.www.hcb_assistant.datas.ShopNameData;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.setting.utils.WXPayUtils;
import net.fennotia.www.hcb_assistant.takeout.ExpenseCalendar;
import net.fennotia.www.hcb_assistant.takeout.message.FeedBackActivity;
import net.fennotia.www.hcb_assistant.utils.GridDivider;
import net.fennotia.www.hcb_assistant.view.DragView;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @选择金额充值
 */
public class RelatedFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView.
     */
    private View view;
    /**
     * Holds the ButterKnife binding so onDestroyView can release the bound views.
     */
    Unbinder unbinder;
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.pament_button)
    Button pamentButton;
    @BindView(R.id.expense_calendar)
    TextView expenseCalendar;
    @BindView(R.id.imageView10)
    ImageView imageView10;
    @BindView(R.id.recyclerview1)
    RecyclerView recyclerView1;
    @BindView(R.id.payment_list)
    RecyclerView pamentListRecyclerview;
    @BindView(R.id.floating_view)
    DragView floatingView;
    @BindView(R.id.mark_ercode_pament_button)
    Button mark_ercode_pament_button;
    @BindView(R.id.balance_of_account)
    TextView balance_of_account;
    @BindView(R.id.expire_createtime)
    TextView expire_createtime;
    @BindView(R.id.tips_discount)
    LinearLayout tips_discount_linearlayout;
    @BindView(R.id.current_saler_phone)
    TextView saler_phone_current_textview;
    @BindView(R.id.current_saler_phone_linearlayout)
    LinearLayout saler_phone_current_linearlayout;
    @BindView(R.id.saler_phone_input)
    EditText saler_phone_input_edittext;
    @BindView(R.id.layout_leader)
    LinearLayout layoutLeader;
    @BindView(R.id.leader_qian)
    TextView leaderQian;
    @BindView(R.id.leader_content)
    TextView leaderContent;
    /**
     * Packages shown in the payment grid. addHashmap replaces the whole list, and onPay reads the
     * chosen entry from it by myAdapter.currentIndex, so it must stay the same list the adapter
     * shows.
     */
    List<ProductListData.ProductObject> list = new ArrayList<>();
    /**
     * Items shown in recyclerView1, replaced by showDetails on each load.
     */
    List<ProductDetailData.DetailObject> DetailList = new ArrayList<>();
    /**
     * The extra package from the last product-list response. It may be null, and it is the package
     * paid for when currentIndex is -2.
     */
    private ProductListData.ProductObject product;
    PamentRecyclerviewAdapter pamentRecyclerviewAdapter;
    MyAdapter myAdapter;
    /**
     * Shop names for the picker, filled in the same order as dataBeanList, so a picker position
     * maps directly to a dataBeanList entry.
     */
    private List<String> dianmians = new ArrayList<>();
    private List<ShopNameData.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Name of the chosen shop, shown in the title and passed to ExpenseCalendar.
     */
    public String user_shop_name = "";
    /**
     * Blocking progress dialog shown while the shop list loads. It is created in init and
     * dismissed in shop_name's callbacks.
     */
    private ProgressDialog loadingDlg = null;
    private OptionsPickerView pvOptions;
    /**
     * Last position picked in the shop picker, reused as the default selection the next time the
     * picker opens.
     */
    int selected_options = 0;
    ToolsFragment toolsFragment;
    /**
     * Salesperson phone sent with a payment. onPay sets it just before either payment request is
     * made.
     */
    String saler_phone_input_string = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        view = inflater.inflate(R.layout.related_marketing, container, false);
        // Binding must happen before init, because init and initEvent use the bound views straight
        // away.
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The picker is dropped with the view. ShowPickerView builds a new one each time it runs.
        pvOptions = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadingDlg = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no shop chosen, the picker opens only while HomeActivity.isVisibleRelated is true.
        // Once a shop is chosen, every resume (for example after returning from ExpenseCalendar or
        // a payment screen) resets the title and reloads both lists, so balance and expiry stay
        // current.
        if (user_shop_id.equals("") && HomeActivity.isVisibleRelated) {
            shop_name();
        } else if (!user_shop_id.equals("")) {
            title.setText(user_shop_name);
            init2();
        }
    }

    private void init() {
        // The adapter starts with the empty list field. addHashmap later gives it the fetched list
        // through setProductObjects.
        myAdapter = new MyAdapter(getContext(), list);
        // Three-column package grid whose layout manager reports it cannot scroll vertically, so
        // this grid never scrolls on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        pamentListRecyclerview.setLayoutManager(gridLayoutManager);
        pamentListRecyclerview.addItemDecoration(new GridDivider(getContext(), 10));
        pamentListRecyclerview.setAdapter(myAdapter);

        // Item grid, also three columns, with normal scrolling.
        pamentRecyclerviewAdapter = new PamentRecyclerviewAdapter(getContext(), DetailList);
        recyclerView1.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView1.setAdapter(pamentRecyclerviewAdapter);

        // The dialog uses HomeActivity.activity as its context. It is non-cancelable, so the user
        // cannot dismiss it while the shop list is loading.
        loadingDlg = new ProgressDialog(HomeActivity.activity);
        loadingDlg.setCancelable(false);

        // A tap on a grid package passes the adapter's id to setPackage, which is the same path
        // the leader row uses with -2.
        myAdapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onClick(int id) {
                setPackage(id);
            }
        });
        // Must run after both adapters exist, because initEvent registers a listener on
        // pamentRecyclerviewAdapter.
        initEvent();
    }

    private void init2() {
        // Two independent GET requests. Their responses can arrive in either order, and each one
        // updates only its own views.
        addHashmap();
        showDetails();
    }

    private void initEvent() {
        floatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDrag separates a drag from a tap, so moving the floating button does not open
                // FeedBackActivity.
                if (!floatingView.isDrag()) {
                    HomeActivity.activity.startActivity(new Intent(HomeActivity.activity, FeedBackActivity.class));
                }
            }
        });

        pamentRecyclerviewAdapter.setMyCheckedChangeListener(new PamentRecyclerviewAdapter.MyCheckedChangeListener() {
            @Override
            public void check(int level, String type) {
                // The item's int level is sent as a string. The type is passed through, and
                // activateAccessFunc treats "dec" as a cancellation.
                activateAccessFunc(String.valueOf(level), type);
            }
        });

        pamentButton.setOnClickListener(this);
        title.setOnClickListener(this);
        imageView10.setOnClickListener(this);
        expenseCalendar.setOnClickListener(this);
        mark_ercode_pament_button.setOnClickListener(this);
        layoutLeader.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both pay buttons go through onPay: 0 selects WeChat in-app pay and 1 selects the QR
        // code. The title and imageView10 both reopen the shop picker.
        switch (v.getId()) {
            case R.id.pament_button:
                onPay(0);
                break;
            case R.id.mark_ercode_pament_button:
                onPay(1);
                break;
            case R.id.title_text:
            case R.id.imageView10:
                shop_name();
                break;
            case R.id.expense_calendar:
                // An empty user_shop_id means no shop has been picked yet, so the calendar cannot
                // open.
                if (user_shop_id.equals("")) {
                    ToastUtils.showShort("请先选择店铺");
                    return;
                }
                startActivity(new Intent(getActivity(), ExpenseCalendar.class).putExtra("user_shop_name", user_shop_name).putExtra("user_shop_id", user_shop_id));
                break;
            case R.id.layout_leader:
                // The leader row selects the -2 value, which onPay resolves to the extra package.
                setPackage(-2);
                break;
            default:
                break;
        }
    }

    /**
     * Checks that a package is chosen, works out the salesperson phone and the product id, then
     * sends the payment request. For example, currentIndex 2 pays for list.get(2).getId(), and
     * currentIndex -2 pays for product.getId().
     */
    public void onPay(int type) {
        if (myAdapter.currentIndex == -1) {
            ToastUtils.showShort("请先选中需要支付的金额！");
            return;
        }

        // A phone typed in the input field wins. When the field is empty, the phone shown from the
        // server is used, which is "" when addHashmap hid that row.
        if (saler_phone_input_edittext.getText().toString().equals("")) {
            saler_phone_input_string = saler_phone_current_textview.getText().toString();
        } else {
            saler_phone_input_string = saler_phone_input_edittext.getText().toString();
        }

        String product_id;
        if (myAdapter.currentIndex == -2) {
            product_id = product.getId();
        } else {
            product_id = list.get(myAdapter.currentIndex).getId();
        }

        // type 0 goes to WeChat in-app pay. Any other value requests a QR payment instead.
        if (type == 0) {
            payment(product_id);
        } else {
            showErcodeImage(product_id);
        }
    }

    //二维码支付，使用列表中选中的套餐
    private void ErcodePament(String saler_phone) {
        int currentIndex = myAdapter.currentIndex;
        if (currentIndex == -1) {
            ToastUtils.showShort("请先选中需要支付的金额！");
            return;
        }
        String product_id = list.get(currentIndex).getId();
        RequestParams params = new RequestParams(Contant.depositByQrcode);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("user_shop_id", user_shop_id);
        params.addBodyParameter("product_id", product_id);
        params.addBodyParameter("saler_phone", saler_phone);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") != 1) {
                        if (jsonObject.getInt("status") == -1) {
                            ToastUtils.showShort(jsonObject.getString("message"));
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            ToastUtils.showShort(jsonObject.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("扫描支付：" + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * @激活或者关闭付费项目
     */
    private void activateAccessFunc(String level, String type) {
        // Posts level and type for the current shop to turn a paid item on or off. On any status
        // other than 1 or -1, the message is shown and the item grid is rebound from the adapter's
        // data.
        RequestParams params = new RequestParams(Contant.activateAccess);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("user_shop_id", user_shop_id);
        params.addBodyParameter("level", level);
        params.addBodyParameter("type", type);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("关闭或者打开付费项目", "onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        // "dec" is reported as a cancellation. Every other type is reported as
                        // opened.
                        if (type.equals("dec")) {
                            ToastUtils.showShort("取消成功");
                        } else {
                            ToastUtils.showShort("开通成功");
                        }
                    } else if (status == -1) {
                        ToastUtils.showShort(jsonObject.getString("message"));
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        ToastUtils.showShort(jsonObject.getString("message"));
                        pamentRecyclerviewAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException ex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * @ 获取付费列表和信息
     */
    private void addHashmap() {
        // Fetches the shop's package list. On success it fills the balance, expiry, salesperson
        // row, leader row and package grid in one pass.
        RequestParams params = new RequestParams(Contant.getProductList);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("数据", "onSuccess: " + result);
                ProductListData productListData = new Gson().fromJson(result, ProductListData.class);
                if (productListData.getStatus() == 1) {
                    // A null view means the fragment's view was destroyed before the response came
                    // back. Returning here avoids touching views that are no longer bound.
                    if (getView() == null) {
                        return;
                    }
                    balance_of_account.setText(productListData.getBalance());
                    String timeString = productListData.getExpire_time();
                    // An expiry of "0" shows as not opened and "-" is shown as it is. Any other
                    // value is formatted by TimeUtils.timeslashData.
                    if (timeString.equals("0")) {
                        expire_createtime.setText("未开通");
                    } else if (timeString.equals("-")) {
                        expire_createtime.setText(timeString);
                    } else {
                        expire_createtime.setText(TimeUtils.timeslashData(timeString));
                    }
                    String saler_phone = productListData.getSaler_phone();
                    // An empty phone hides the current-salesperson row and clears its text, so
                    // onPay then sends "" rather than a phone left over from a previous shop.
                    if (!saler_phone.equals("")) {
                        saler_phone_current_linearlayout.setVisibility(View.VISIBLE);
                        saler_phone_current_textview.setText(saler_phone);
                    } else {
                        saler_phone_current_textview.setText("");
                        saler_phone_current_linearlayout.setVisibility(View.GONE);
                    }
                    product = productListData.getExtra_product();
                    // The leader row is visible only when the response has an extra product. Its
                    // label shows the preferential price.
                    if (product != null) {
                        layoutLeader.setVisibility(View.VISIBLE);
                        leaderQian.setText("领袖套餐：" + product.getPreferential_price());
                        leaderContent.setText(product.getDiscription());
                    } else {
                        layoutLeader.setVisibility(View.GONE);
                    }
                    // Hidden on every successful load.
                    tips_discount_linearlayout.setVisibility(View.GONE);
                    // The field is reassigned as well as handed to the adapter, so onPay indexes
                    // exactly what the grid displays.
                    list = productListData.getList();
                    myAdapter.setProductObjects(list);
                    myAdapter.notifyDataSetChanged();
                } else if (productListData.getStatus() == -1) {
                    ToastUtils.showShort(productListData.getMessage());
                    startActivity(new Intent(HomeActivity.activity, LoginActivity.class));
                } else {
                    ToastUtils.showShort(productListData.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    //微信支付
    private void payment(String product_id) {
        // Posts the deposit request. On status 1 the response's "data" object is handed to
        // WXPayUtils.weCharPay to start WeChat in-app payment.
        RequestParams params = new RequestParams(Contant.deposit);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("user_shop_id", user_shop_id);
        params.addBodyParameter("product_id", product_id);
        params.addBodyParameter("saler_phone", saler_phone_input_string);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        WXPayUtils.weCharPay(getActivity(), jsonObject.getJSONObject("data"));
                    } else if (status == -1) {
                        ToastUtils.showShort(jsonObject.getString("message"));
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        ToastUtils.showShort(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Does nothing while myAdapter.isDefault is true. Otherwise it stores the selection and
     * redraws the grid. The leader row gets background type_2 when it is the choice (-2) and
     * type_1 for any grid choice, so its look follows the selection.
     */
    private void setPackage(int id) {
        if (myAdapter.isDefault) {
            return;
        }
        if (id == -2) {
            layoutLeader.setBackgroundResource(R.drawable.pament_list_bg_type_2);
        } else {
            layoutLeader.setBackgroundResource(R.drawable.pament_list_bg_type_1);
        }
        myAdapter.currentIndex = id;
        myAdapter.notifyDataSetChanged();
    }

    private void changeToFirstfragment() {
        if (toolsFragment == null) {
            toolsFragment = new ToolsFragment();
        }
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, toolsFragment);
        transaction.commit();
    }

    /**
     * An empty string means no shop is chosen. onResume and the calendar button check it, and
     * every shop request sends it.
     */
    public String user_shop_id = "";

    /**
     * @店铺名字
     */
    private void shop_name() {
        // Clearing the names first stops a repeated load from appending duplicates to the picker.
        loadingDlg.setMessage("正在加载店铺,请稍后...");
        loadingDlg.show();
        dianmians.clear();
        RequestParams params = new RequestParams(Contant.shop_name);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ShopNameData shopNameData = new com.google.gson.Gson().fromJson(result, ShopNameData.class);
                if (shopNameData.getStatus() == 1) {
                    // With zero shops, no picker appears and user_shop_id stays "". The dialog is
                    // still dismissed below.
                    if (shopNameData.getData().size() > 0) {
                        // dataBeanList and dianmians are filled from the same response in the same
                        // order, so the picker's options1 index selects the matching dataBeanList
                        // entry.
                        dataBeanList = shopNameData.getData();
                        for (int i = 0; i < shopNameData.getData().size(); i++) {
                            dianmians.add(shopNameData.getData().get(i).getShop_name());
                        }
                        ShowPickerView();
                    }
                } else if (shopNameData.getStatus() == -1) {
                    ToastUtils.showShort(shopNameData.getMessage());
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    ToastUtils.showShort(shopNameData.getMessage());
                }
                // Reached after every status branch. The isShowing guard skips dismissing a dialog
                // that is not visible.
                if (loadingDlg.isShowing()) {
                    loadingDlg.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (loadingDlg.isShowing()) {
                    loadingDlg.dismiss();
                }
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Fetches the shop's paid items and hands the list to pamentRecyclerviewAdapter through
     * setDetailObjectList.
     */
    private void showDetails() {
        RequestParams params = new RequestParams(Contant.getProductDetail);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ProductDetailData productDetailData = new Gson().fromJson(result, ProductDetailData.class);
                if (productDetailData.getStatus() == 1) {
                    DetailList = productDetailData.getList();
                    pamentRecyclerviewAdapter.setDetailObjectList(DetailList);
                } else if (productDetailData.getStatus() == -1) {
                    ToastUtils.showShort(productDetailData.getMessage());
                    startActivity(new Intent(HomeActivity.activity, LoginActivity.class));
                } else {
                    ToastUtils.showShort(productDetailData.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void ShowPickerView() {// 弹出选择器
        // The list has one level, so only options1 matters. The position is kept as the next
        // default, the shop's id and name are stored, and init2 loads that shop's data.
        OptionsPickerView.Builder builder = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                selected_options = options1;
                user_shop_id = dataBeanList.get(options1).getId();
                user_shop_name = dataBeanList.get(options1).getShop_name();
                title.setText(user_shop_name);
                init2();
            }
        });
        builder.Q("店面选择");
        builder.M(Color.BLACK);
        builder.P(Color.BLACK);
        builder.L(20);
        builder.N(false);
        pvOptions = builder.J();
        pvOptions.D(selected_options);//默认选中项
        pvOptions.B(dianmians);
        pvOptions.v();
    }

    /**
     * Posts the QR deposit request with the same fields as payment. On status 1 the returned "url"
     * is encoded as an 800x800 QR code and shown in a dialog.
     */
    private void showErcodeImage(String product_id) {
        RequestParams params = new RequestParams(Contant.depositByQrcode);//二维码支付
        params.addBodyParameter("saler_phone", saler_phone_input_string);
        params.addBodyParameter("product_id", product_id);
        params.addBodyParameter("user_shop_id", user_shop_id);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        String url = jsonObject.getString("url");
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage("微信扫码支付");
                        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.ercodedialog, null, false);
                        ImageView ercode_imageview = inflate.findViewById(R.id.ercode_imageview);
                        // Uses UTF-8 text, error-correction level "H", a margin of "1", and black
                        // modules on a white background.
                        ercode_imageview.setImageBitmap(createQRCodeBitmap(url, 800, 800, "UTF-8", "H", "1", Color.BLACK, Color.WHITE));
                        builder.setView(inflate);
                        builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } else if (jsonObject.getInt("status") == -1) {
                        ToastUtils.showShort(jsonObject.getString("message"));
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        ToastUtils.showShort(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Returns null for empty content, a negative width or height, or a ZXing WriterException.
     * Otherwise it turns the encoded BitMatrix into a width by height ARGB bitmap.
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String
            character_set, String error_correction, String margin, int color_black, int color_white) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (width < 0 || height < 0) {
            return null;
        }
        try {
            // Each hint is added only when its string is non-empty, so passing null or "" leaves
            // ZXing's default for that setting.
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            if (!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_correction)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }

            // The encoder is given the requested width and height, so the matrix has exactly width
            // by height cells to read below.
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row at index y*width+x. With width 800, cell (x=5, y=2)
            // goes to index 1605.
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = color_black;
                    } else {
                        pixels[y * width + x] = color_white;
                    }
                }
            }
            // ARGB_8888 keeps the two colors exactly as the ARGB ints passed in. A stride equal to
            // width matches the row-major array filled above.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

}
