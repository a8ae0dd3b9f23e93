/*
 * Empty AppCompatActivity subclass that adds no behaviour of its own.
 */
package com.mivolio.android.bharanikkavu.activity;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
