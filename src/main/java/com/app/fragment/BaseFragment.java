package com.app.fragment;

import android.support.v4.app.Fragment;

/**
 * 首页各个标签页的基类
 */
public class BaseFragment extends Fragment {
}
