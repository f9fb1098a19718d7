/*
 * Empty AppCompatActivity subclass, so extending activities get only AppCompatActivity behavior.
 */
package br.com.garvizo.view.activities;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
