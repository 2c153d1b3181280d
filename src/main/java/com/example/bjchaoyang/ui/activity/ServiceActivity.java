/*
 * Shows a screen of online services split into an often-used strip and four category grids, and
 * lets the user choose which services sit in the strip. Each time the screen resumes, loadServices
 * fetches the full service list, sorts it by serviceType into four lists, and attaches fresh
 * adapters and tap listeners. The edit button's text serves as the mode flag: in edit mode taps
 * move services between the strip and the grids, and leaving edit mode serialises the strip's
 * service IDs into the save field and calls editSave to post them. Outside edit mode taps open
 * ServiceWebActivity with the service URL.
 */
package com.example.bjchaoyang.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bjchaoyang.GsonBean.EditSaveGson;
import com.example.bjchaoyang.GsonBean.FeedBackHuiGson;
import com.example.bjchaoyang.GsonBean.ServerListGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.EditServerTitleAdapter;
import com.example.bjchaoyang.adapter.service.TitleAdapter;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.widget.CustomGridLayoutManager;
import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so initView can register the activity itself on many views,
 * though onClick acts only on the return icon.
 */
public class ServiceActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView serveredit_title_recy;
    private RecyclerView serveredit_jiaotong_recy;
    private RecyclerView serveredit_yiliao_recy;
    private RecyclerView serveredit_zhenwu_recy;
    private LinearLayout server_zhengwu_list;
    private LinearLayout server_zhengwu;
    private LinearLayout server_yiliao_list;
    private LinearLayout server_yiliao;
    private LinearLayout server_shengtong;
    private LinearLayout server_jiaotong;
    private RecyclerView serveredit_zonghe_recy;
    private ImageView service_edit_return;
    /**
     * Adapters for the four category grids; loadServices replaces all of them on every load, and
     * the edit-mode listeners notify them after moving items in or out of their lists.
     */
    private TitleAdapter serviceZhengAdapter;
    private TitleAdapter serviceYiAdapter;
    private TitleAdapter serviceJiaoAdapter;
    private TitleAdapter serviceZongAdapter;
    /**
     * Its text, 编辑 or 完成, is the only record of whether the screen is in edit mode; the listener
     * set in loadServices compares it against 编辑 to choose the branch.
     */
    private TextView server_edit_btn;
    /**
     * JSON body for editSave, built from the strip's service IDs just before editSave is called
     * when leaving edit mode; it stays null until the first edit is finished.
     */
    private String save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        // Only finds views and sets layout managers; the data comes later from loadServices, which
        // onResume runs, so the lists stay empty until that request returns.
        initView();
    }

    /**
     * Posts the JSON held in save to the save-user-service endpoint with the accessToken header,
     * using a new OkHttpClient for each call. Its callbacks run off the main thread, so both
     * toasts go through runOnUiThread. A network failure shows 保存失败, a parsed reply with code 200
     * shows 保存成功, and any other code leaves the screen silent. It needs save to be set first,
     * which the 完成 branch does right before calling it.
     */
    private void editSave(){
        String url = Urls.APP_BASE_HOST + Urls.SAVE_USER_SERVICE;
        MediaType JSON
                = MediaType.parse("application/json");
        // The body is created from the string save holds at call time, so later edits cannot
        // change a request already queued.
        RequestBody body = RequestBody.create(JSON, save);
        Request request = new Request.Builder().url(url).post(body).addHeader("accessToken", UrlParams.getToken()).build();
        new OkHttpClient().newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ServiceActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The reply body is read fully as a string and parsed with Gson into
                // FeedBackHuiGson; only its code is inspected.
                final String json = response.body().string();
                FeedBackHuiGson feedBackHuiGson = new Gson().fromJson(json, FeedBackHuiGson.class);
                int code = feedBackHuiGson.getCode();
                if (code==200){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ServiceActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens ServiceWebActivity with the service's name and URL under the extras servername and
     * serverweburl; the category grids use it, while the strip's listeners build their own intent
     * carrying only serverweburl.
     */
    private void startServiceWebActivity(String serviceName, String serverWebUrl) {
        Intent intent = new Intent(ServiceActivity.this, ServiceWebActivity.class);
        intent.putExtra("servername", serviceName);
        intent.putExtra("serverweburl",serverWebUrl);
        startActivity(intent);
    }

    /**
     * Fetches all services with deviceType, deviceId and usage=1 as request parameters plus the
     * accessToken header, then rebuilds every list, adapter and tap listener from the reply.
     * Because onResume calls it, each return to the screen discards the previous lists, including
     * any moves not yet saved, and starts again from what the server returns.
     */
    private void loadServices() {
        String url = Urls.APP_BASE_HOST + Urls.ALL_SERVICE;
        OkHttpUtils.get().addParams("deviceType", UrlParams.getDeviceType()).addParams("deviceId", UrlParams.getDeviceId()).addHeader("accessToken", UrlParams.getToken()).addParams("usage", "1").url(url).build().execute(new StringCallback() {

            // Kept in the callback so that every listener created below, including the edit-mode
            // ones, reads and changes this one strip list; it is the list handed to the title
            // adapter.
            private List<ServerListGson.DataBean.OftenUseServiceListBean> oftenUseServiceList;
            private EditServerTitleAdapter titleAdapter;

            // A failed request leaves the views as they were and shows no message.
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // Parses the whole reply with Gson into ServerListGson before any check.
                final ServerListGson serverListGson = new Gson().fromJson(response, ServerListGson.class);

                int code = serverListGson.getCode();
                final ServerListGson.DataBean data = serverListGson.getData();
                // Both a 200 code and a non-null data object are required; otherwise the else
                // branch shows the server's msg text in a toast.
                if (code == 200 && data != null) {
                    oftenUseServiceList = serverListGson.getData().getOftenUseServiceList();

                    List<ServerListGson.DataBean.AllServiceListBean> allServiceList = data.getAllServiceList();

                    // One list per category, final so the anonymous listeners below can capture
                    // them; those listeners keep using these lists until the next load creates new
                    // ones.
                    final List<ServerListGson.DataBean.AllServiceListBean> zwServiceList = new ArrayList();
                    final List<ServerListGson.DataBean.AllServiceListBean> ylServiceList = new ArrayList();
                    final List<ServerListGson.DataBean.AllServiceListBean> jtServiceList = new ArrayList();
                    final List<ServerListGson.DataBean.AllServiceListBean> zhServiceList = new ArrayList();

                    // Sorts by serviceType: 1 to zwServiceList, 2 to ylServiceList, 3 to
                    // jtServiceList, 4 to zhServiceList, and any other value is dropped. For types
                    // [1, 3, 1, 7], the first list gets two items, the third list one, and the
                    // type-7 item appears in no grid.
                    for (int i = 0; i < allServiceList.size(); i++) {

                        int serviceType = allServiceList.get(i).getServiceType();

                        switch (serviceType) {
                            case 1:
                                zwServiceList.add(allServiceList.get(i));
                                break;
                            case 2:
                                ylServiceList.add(allServiceList.get(i));
                                break;
                            case 3:
                                jtServiceList.add(allServiceList.get(i));
                                break;
                            case 4:
                                zhServiceList.add(allServiceList.get(i));
                                break;
                        }
                    }

                    // The strip uses EditServerTitleAdapter but takes a TitleAdapter.OnClick
                    // listener like the category adapters; in browse mode a strip tap opens the
                    // web page with only the URL extra.
                    titleAdapter = new EditServerTitleAdapter(ServiceActivity.this,oftenUseServiceList);
                    serveredit_title_recy.setAdapter(titleAdapter);
                    titleAdapter.notifyDataSetChanged();
                    titleAdapter.setOnCLickItem(new TitleAdapter.OnClick() {
                        @Override
                        public void setOnClick(View view, int postion) {
                            Intent intent = new Intent(ServiceActivity.this, ServiceWebActivity.class);
                            intent.putExtra("serverweburl",oftenUseServiceList.get(postion).getServiceUrl());
                            startActivity(intent);
                        }
                    });

                    // Each category adapter is set up the same way: attach, refresh, then a
                    // browse-mode listener that looks up the tapped position in its own list and
                    // calls startServiceWebActivity.
                    serviceZhengAdapter = new TitleAdapter(ServiceActivity.this, zwServiceList);
                    serveredit_zhenwu_recy.setAdapter(serviceZhengAdapter);
                    serviceZhengAdapter.notifyDataSetChanged();
                    serviceZhengAdapter.setOnCLickItem(new TitleAdapter.OnClick() {
                        @Override
                        public void setOnClick(View view, int postion) {
                            startServiceWebActivity(zwServiceList.get(postion).getServiceName(),zwServiceList.get(postion).getServiceUrl());
                        }
                    });

                    serviceYiAdapter = new TitleAdapter(ServiceActivity.this, ylServiceList);
                    serveredit_yiliao_recy.setAdapter(serviceYiAdapter);
                    serviceYiAdapter.notifyDataSetChanged();
                    serviceYiAdapter.setOnCLickItem(new TitleAdapter.OnClick() {
                        @Override
                        public void setOnClick(View view, int postion) {
                            startServiceWebActivity(ylServiceList.get(postion).getServiceName(),ylServiceList.get(postion).getServiceUrl());
                        }
                    });

                    serviceJiaoAdapter = new TitleAdapter(ServiceActivity.this, jtServiceList);
                    serveredit_jiaotong_recy.setAdapter(serviceJiaoAdapter);
                    serviceJiaoAdapter.notifyDataSetChanged();
                    serviceJiaoAdapter.setOnCLickItem(new TitleAdapter.OnClick() {
                        @Override
                        public void setOnClick(View view, int postion) {
                            startServiceWebActivity(jtServiceList.get(postion).getServiceName(),jtServiceList.get(postion).getServiceUrl());
                        }
                    });

                    serviceZongAdapter = new TitleAdapter(ServiceActivity.this, zhServiceList);
                    serveredit_zonghe_recy.setAdapter(serviceZongAdapter);
                    serviceZongAdapter.notifyDataSetChanged();
                    serviceZongAdapter.setOnCLickItem(new TitleAdapter.OnClick() {
                        @Override
                        public void setOnClick(View view, int postion) {
                            startServiceWebActivity(zhServiceList.get(postion).getServiceName(),zhServiceList.get(postion).getServiceUrl());
                        }
                    });

                    // Replaces the activity-wide listener that initView put on the button, so
                    // until the first load succeeds a tap on the button does nothing. Each tap
                    // flips between the two modes by reading the button text and swapping the tap
                    // listener of all five adapters.
                    server_edit_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Text 编辑 means browse mode, so the tap enters edit mode; any other
                            // text, in practice 完成, ends editing and saves.
                            if (server_edit_btn.getText().toString().equals("编辑")){
                                server_edit_btn.setText("完成");

                                // Makes the delete icons visible on the strip's item views that
                                // are attached right now, before the listeners change.
                                showAllDeleteIcons();
                                // In edit mode a strip tap moves that service back into its
                                // category grid.
                                titleAdapter.setOnCLickItem(new TitleAdapter.OnClick() {
                                    @Override
                                    public void setOnClick(View view, final int postion) {
                                        // At least one service must stay in the strip; with
                                        // exactly one left, the tap only shows 最少保留一个.
                                        if (oftenUseServiceList.size()==1){
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(ServiceActivity.this,"最少保留一个",Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }else {
                                            // The fields are read out before removal because the
                                            // item is rebuilt as an AllServiceListBean for the
                                            // category list rather than moved as is.
                                            ServerListGson.DataBean.OftenUseServiceListBean oftenUseServiceListBean = oftenUseServiceList.get(postion);
                                            String serviceId = oftenUseServiceListBean.getServiceId();
                                            String serviceName = oftenUseServiceListBean.getServiceName();
                                            String iconFocus = oftenUseServiceListBean.getIconFocus();
                                            String icon = oftenUseServiceListBean.getIcon();
                                            int serviceType = oftenUseServiceListBean.getServiceType();
                                            String serviceUrl = oftenUseServiceListBean.getServiceUrl();

                                            // Removal comes first and the strip is refreshed at
                                            // once, so a strip of A, B, C tapped at position 1
                                            // becomes A, C.
                                            oftenUseServiceList.remove(postion);
                                            titleAdapter.notifyDataSetChanged();

                                            ServerListGson.DataBean.AllServiceListBean allServiceListBean = new ServerListGson.DataBean.AllServiceListBean();
                                            allServiceListBean.setServiceId(serviceId);
                                            allServiceListBean.setServiceName(serviceName);
                                            allServiceListBean.setServiceType(serviceType);
                                            allServiceListBean.setIcon(icon);
                                            allServiceListBean.setIconFocus(iconFocus);
                                            allServiceListBean.setServiceUrl(serviceUrl);

                                            // The rebuilt item is appended to the end of the grid
                                            // matching its type, after the services already there;
                                            // a type outside 1 to 4 leaves the strip without
                                            // landing in any grid.
                                            switch (serviceType) {
                                                case 1:
                                                    zwServiceList.add(allServiceListBean);
                                                    serviceZhengAdapter.notifyDataSetChanged();
                                                    break;
                                                case 2:
                                                    ylServiceList.add(allServiceListBean);
                                                    serviceYiAdapter.notifyDataSetChanged();
                                                    break;
                                                case 3:
                                                    jtServiceList.add(allServiceListBean);
                                                    serviceJiaoAdapter.notifyDataSetChanged();
                                                    break;
                                                case 4:
                                                    zhServiceList.add(allServiceListBean);
                                                    serviceZongAdapter.notifyDataSetChanged();
                                                    break;
                                            }
                                        }
                                    }
                                });

                                // In edit mode a grid tap moves that service into the strip, the
                                // reverse of the strip listener; the four grid listeners differ
                                // only in which list and adapter they use.
                                serviceZhengAdapter.setOnCLickItem(new TitleAdapter.OnClick() {
                                    @Override
                                    public void setOnClick(View view, int postion) {
                                        // The strip is capped: when it already holds exactly four
                                        // services, the tap shows 最多可添加4个 and nothing moves.
                                        if (oftenUseServiceList.size()==4){
                                            Toast.makeText(ServiceActivity.this,"最多可添加4个",Toast.LENGTH_SHORT).show();
                                        }else {
                                            ServerListGson.DataBean.AllServiceListBean allServiceListBean = zwServiceList.get(postion);
                                            String iconFocus = allServiceListBean.getIconFocus();
                                            String serviceName = allServiceListBean.getServiceName();
                                            int serviceType = allServiceListBean.getServiceType();
                                            String icon = allServiceListBean.getIcon();
                                            String serviceId = allServiceListBean.getServiceId();

                                            // The source list shrinks before the strip entry is
                                            // added, so a tap at position 0 on a grid of [X, Y]
                                            // leaves [Y] and appends X at the end of the strip.
                                            zwServiceList.remove(postion);
                                            serviceZhengAdapter.notifyDataSetChanged();

                                            // The strip entry is a new OftenUseServiceListBean
                                            // carrying the same ID, name, type, icons and URL, so
                                            // moving it back later rebuilds an equal grid item.
                                            ServerListGson.DataBean.OftenUseServiceListBean oftenUseServiceListBean = new ServerListGson.DataBean.OftenUseServiceListBean();
                                            oftenUseServiceListBean.setIconFocus(iconFocus);
                                            oftenUseServiceListBean.setServiceName(serviceName);
                                            oftenUseServiceListBean.setServiceType(serviceType);
                                            oftenUseServiceListBean.setIcon(icon);
                                            oftenUseServiceListBean.setServiceId(serviceId);
                                            oftenUseServiceListBean.setServiceUrl(allServiceListBean.getServiceUrl());
                                            oftenUseServiceList.add(oftenUseServiceListBean);
                                            titleAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });

                                // Same move for the type-2 grid; here the cap toast is posted
                                // through runOnUiThread.
                                serviceYiAdapter.setOnCLickItem(new TitleAdapter.OnClick() {
                                    @Override
                                    public void setOnClick(View view, int postion) {
                                        if (oftenUseServiceList.size()==4){
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(ServiceActivity.this,"最多可添加4个",Toast.LENGTH_SHORT).show();

                                                }
                                            });
                                        }else {
                                            ServerListGson.DataBean.AllServiceListBean allServiceListBean = ylServiceList.get(postion);
                                            String iconFocus = allServiceListBean.getIconFocus();
                                            String serviceName = allServiceListBean.getServiceName();
                                            int serviceType = allServiceListBean.getServiceType();
                                            String icon = allServiceListBean.getIcon();
                                            String serviceId = allServiceListBean.getServiceId();

                                            ylServiceList.remove(postion);
                                            serviceYiAdapter.notifyDataSetChanged();

                                            ServerListGson.DataBean.OftenUseServiceListBean oftenUseServiceListBean = new ServerListGson.DataBean.OftenUseServiceListBean();
                                            oftenUseServiceListBean.setIconFocus(iconFocus);
                                            oftenUseServiceListBean.setServiceName(serviceName);
                                            oftenUseServiceListBean.setServiceType(serviceType);
                                            oftenUseServiceListBean.setIcon(icon);
                                            oftenUseServiceListBean.setServiceId(serviceId);
                                            oftenUseServiceListBean.setServiceUrl(allServiceListBean.getServiceUrl());
                                            oftenUseServiceList.add(oftenUseServiceListBean);
                                            titleAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });

                                // Same move for the type-3 grid, with the same four-item cap.
                                serviceJiaoAdapter.setOnCLickItem(new TitleAdapter.OnClick() {
                                    @Override
                                    public void setOnClick(View view, int postion) {
                                        if (oftenUseServiceList.size()==4){
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(ServiceActivity.this,"最多可添加4个",Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }else {
                                            ServerListGson.DataBean.AllServiceListBean allServiceListBean = jtServiceList.get(postion);
                                            String iconFocus = allServiceListBean.getIconFocus();
                                            String serviceName = allServiceListBean.getServiceName();
                                            int serviceType = allServiceListBean.getServiceType();
                                            String icon = allServiceListBean.getIcon();
                                            String serviceId = allServiceListBean.getServiceId();

                                            jtServiceList.remove(postion);
                                            serviceJiaoAdapter.notifyDataSetChanged();

                                            ServerListGson.DataBean.OftenUseServiceListBean oftenUseServiceListBean = new ServerListGson.DataBean.OftenUseServiceListBean();
                                            oftenUseServiceListBean.setIconFocus(iconFocus);
                                            oftenUseServiceListBean.setServiceName(serviceName);
                                            oftenUseServiceListBean.setServiceType(serviceType);
                                            oftenUseServiceListBean.setIcon(icon);
                                            oftenUseServiceListBean.setServiceId(serviceId);
                                            oftenUseServiceListBean.setServiceUrl(allServiceListBean.getServiceUrl());
                                            oftenUseServiceList.add(oftenUseServiceListBean);
                                            titleAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });

                                // Same move for the type-4 grid, with the same four-item cap.
                                serviceZongAdapter.setOnCLickItem(new TitleAdapter.OnClick() {
                                    @Override
                                    public void setOnClick(View view, int postion) {
                                        if (oftenUseServiceList.size()==4){
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(ServiceActivity.this,"最多可添加4个",Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }else {
                                            ServerListGson.DataBean.AllServiceListBean allServiceListBean = zhServiceList.get(postion);
                                            String iconFocus = allServiceListBean.getIconFocus();
                                            String serviceName = allServiceListBean.getServiceName();
                                            int serviceType = allServiceListBean.getServiceType();
                                            String icon = allServiceListBean.getIcon();
                                            String serviceId = allServiceListBean.getServiceId();

                                            zhServiceList.remove(postion);
                                            serviceZongAdapter.notifyDataSetChanged();

                                            ServerListGson.DataBean.OftenUseServiceListBean oftenUseServiceListBean = new ServerListGson.DataBean.OftenUseServiceListBean();
                                            oftenUseServiceListBean.setIconFocus(iconFocus);
                                            oftenUseServiceListBean.setServiceName(serviceName);
                                            oftenUseServiceListBean.setServiceType(serviceType);
                                            oftenUseServiceListBean.setIcon(icon);
                                            oftenUseServiceListBean.setServiceId(serviceId);
                                            oftenUseServiceListBean.setServiceUrl(allServiceListBean.getServiceUrl());
                                            oftenUseServiceList.add(oftenUseServiceListBean);
                                            titleAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }else {
                                // Leaving edit mode: the strip's current order becomes the saved
                                // order. Each entry contributes only its serviceId, so a strip of
                                // A then B yields a newServices list of two beans holding A and B
                                // in that order, which Gson serialises into save.
                                EditSaveGson editSaveGson = new EditSaveGson();
                                List<EditSaveGson.NewServicesBean> list = new ArrayList<>();
                                for (int i=0;i<oftenUseServiceList.size();i++){
                                    EditSaveGson.NewServicesBean newServicesBean = new EditSaveGson.NewServicesBean();
                                    newServicesBean.setServiceId(oftenUseServiceList.get(i).getServiceId());
                                    list.add(newServicesBean);
                                }
                                Gson gson = new Gson();
                                editSaveGson.setNewServices(list);
                                save = gson.toJson(editSaveGson);
                                // The text goes back to 编辑 so the next tap re-enters edit mode,
                                // and the delete icons are hidden again.
                                server_edit_btn.setText("编辑");
                                hideAllDeleteIcons();
                                // Browse-mode listeners are restored on all five adapters,
                                // matching the ones set right after loading, so taps open web
                                // pages again instead of moving items.
                                titleAdapter.setOnCLickItem(new TitleAdapter.OnClick() {
                                    @Override
                                    public void setOnClick(View view, int postion) {
                                        Intent intent = new Intent(ServiceActivity.this, ServiceWebActivity.class);
                                        intent.putExtra("serverweburl",oftenUseServiceList.get(postion).getServiceUrl());
                                        startActivity(intent);
                                    }
                                });

                                serviceZhengAdapter.setOnCLickItem(new TitleAdapter.OnClick() {
                                    @Override
                                    public void setOnClick(View view, int postion) {
                                        startServiceWebActivity(zwServiceList.get(postion).getServiceName(),zwServiceList.get(postion).getServiceUrl());
                                    }
                                });

                                serviceYiAdapter.setOnCLickItem(new TitleAdapter.OnClick() {
                                    @Override
                                    public void setOnClick(View view, int postion) {
                                        startServiceWebActivity(ylServiceList.get(postion).getServiceName(),ylServiceList.get(postion).getServiceUrl());
                                    }
                                });

                                serviceJiaoAdapter.setOnCLickItem(new TitleAdapter.OnClick() {
                                    @Override
                                    public void setOnClick(View view, int postion) {
                                        startServiceWebActivity(jtServiceList.get(postion).getServiceName(),jtServiceList.get(postion).getServiceUrl());
                                    }
                                });

                                serviceZongAdapter.setOnCLickItem(new TitleAdapter.OnClick() {
                                    @Override
                                    public void setOnClick(View view, int postion) {
                                        startServiceWebActivity(zhServiceList.get(postion).getServiceName(),zhServiceList.get(postion).getServiceUrl());
                                    }
                                });
                                // Posting comes last, after save is filled and the UI has switched
                                // back; the result only produces a toast and does not reload the
                                // lists.
                                editSave();
                            }
                        }
                    });
                } else {
                    // Shows the server's msg text when the code is not 200 or data is missing.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ServiceActivity.this,serverListGson.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Binds every view and registers the activity as click listener on each, though onClick reacts
     * only to the return icon, and loadServices later replaces the edit button's listener. The
     * strip scrolls horizontally, and each category grid gets a two-column CustomGridLayoutManager
     * with setScrollEnabled(false).
     */
    private void initView() {
        service_edit_return = (ImageView) findViewById(R.id.service_edit_return);
        service_edit_return.setOnClickListener(this);

        server_zhengwu_list = (LinearLayout) findViewById(R.id.server_zhengwu_list);
        server_zhengwu_list.setOnClickListener(this);
        serveredit_zhenwu_recy = (RecyclerView) findViewById(R.id.serveredit_zhenwu_recy);
        serveredit_zhenwu_recy.setOnClickListener(this);
        server_zhengwu = (LinearLayout) findViewById(R.id.server_zhengwu);
        server_zhengwu.setOnClickListener(this);

        server_yiliao_list = (LinearLayout) findViewById(R.id.server_yiliao_list);
        server_yiliao_list.setOnClickListener(this);
        serveredit_yiliao_recy = (RecyclerView) findViewById(R.id.serveredit_yiliao_recy);
        serveredit_yiliao_recy.setOnClickListener(this);
        server_yiliao = (LinearLayout) findViewById(R.id.server_yiliao);
        server_yiliao.setOnClickListener(this);

        serveredit_jiaotong_recy = (RecyclerView) findViewById(R.id.serveredit_jiaotong_recy);
        serveredit_jiaotong_recy.setOnClickListener(this);
        server_shengtong = (LinearLayout) findViewById(R.id.server_shengtong);
        server_shengtong.setOnClickListener(this);

        serveredit_zonghe_recy = (RecyclerView) findViewById(R.id.serveredit_zonghe_recy);
        serveredit_zonghe_recy.setOnClickListener(this);
        server_jiaotong = (LinearLayout) findViewById(R.id.server_jiaotong);
        server_jiaotong.setOnClickListener(this);

        serveredit_title_recy = (RecyclerView) findViewById(R.id.serveredit_title_recy);
        serveredit_title_recy.setOnClickListener(this);
        server_edit_btn = (TextView) findViewById(R.id.server_edit_btn);
        server_edit_btn.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        serveredit_title_recy.setLayoutManager(linearLayoutManager);

        // Each grid needs its own layout manager instance, because a RecyclerView layout manager
        // can be attached to only one RecyclerView at a time.
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(this, 2);
        gridLayoutManager.setScrollEnabled(false);
        serveredit_zhenwu_recy.setLayoutManager(gridLayoutManager);

        CustomGridLayoutManager gridLayoutManager2 = new CustomGridLayoutManager(this, 2);
        gridLayoutManager2.setScrollEnabled(false);
        serveredit_yiliao_recy.setLayoutManager(gridLayoutManager2);

        CustomGridLayoutManager gridLayoutManager3 = new CustomGridLayoutManager(this, 2);
        gridLayoutManager3.setScrollEnabled(false);
        serveredit_jiaotong_recy.setLayoutManager(gridLayoutManager3);

        CustomGridLayoutManager gridLayoutManager4 = new CustomGridLayoutManager(this, 2);
        gridLayoutManager4.setScrollEnabled(false);
        serveredit_zonghe_recy.setLayoutManager(gridLayoutManager4);
    }

    /**
     * Only the return icon is handled, and it finishes the activity; clicks on the other
     * registered views have no effect.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.service_edit_return) {
            finish();
        }
    }

    /**
     * 设置头部每一项删除按钮为不可见状态
     */
    private void hideAllDeleteIcons() {
        // getChildCount counts only the item views the RecyclerView has attached at the moment, so
        // items not currently laid out are not touched. Every item view must contain an
        // editdelelte ImageView for the lookup and cast to succeed.
        int childCount = serveredit_title_recy.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = serveredit_title_recy.getChildAt(i);
            ImageView editimg = (ImageView) child.findViewById(R.id.editdelelte);
            // INVISIBLE rather than GONE keeps each item's layout size the same while the icon is
            // hidden.
            editimg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置头部每一项删除按钮为可见状态
     */
    private void showAllDeleteIcons() {
        // Mirror of the hide method, run over the same attached item views when edit mode starts.
        int childCount = serveredit_title_recy.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = serveredit_title_recy.getChildAt(i);
            ImageView editimg = (ImageView) child.findViewById(R.id.editdelelte);
            editimg.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that coming back from ServiceWebActivity fetches the
        // lists again and rebuilds all adapters and listeners.
        loadServices();
    }
}
