/*
 * Single no-argument, no-result hook named doBack.
 */
package br.com.garvizo.interfaces;

public interface OnBackPressedListener {
        public void doBack();
}
