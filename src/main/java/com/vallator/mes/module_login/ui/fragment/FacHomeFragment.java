package com.vallator.mes.module_login.ui.fragment;

import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.module_login.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Facility home tab of MainFacAct: the facility web page, loaded with the token header.
 */
public class FacHomeFragment extends BaseWebFragment {

    @Override
    protected Map<String, String> getHeader() {
        Map<String, String> map = new HashMap<>();
        map.put("Authorization", MyApplication.getToken());
        return map;
    }

    @Override
    protected String getUrl() {
        return MyApplication.getHost() + "/#/FacHome";
    }

    @Override
    protected int getLayoutID() {
        return R.layout.frag_web_tab_no_title;
    }
}
