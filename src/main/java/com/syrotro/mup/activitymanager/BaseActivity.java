package com.syrotro.mup.activitymanager;

import android.support.v7.app.AppCompatActivity;

/**
 * Mup框架中所有Activity的父类
 */
public class BaseActivity extends AppCompatActivity {
}
