/*
 * Lists categories by name and drives navigation through the category tree from each row's click
 * listener. A category with subcategories is replaced in the host's frame_container by a new
 * CategoriesFragment given that category's id under SUBCATEGORY. A leaf starts ProductListActivity
 * with the category_id and category_title extras that activity reads.
 */
package com.tellenia.hermosamujerropa.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellenia.hermosamujerropa.Activity.ProductListActivity;
import com.tellenia.hermosamujerropa.Fragment.CategoriesFragment;
import com.tellenia.hermosamujerropa.Model.Category;
import com.tellenia.hermosamujerropa.R;

import java.util.List;

/**
 * Category rows. A tap on a category with subcategories lists them in frame_container; a tap on
 * a leaf opens its products.
 */
public class CategoryAdapter extends BaseAdapter {

    private List<Category> mCategories;
    private Activity mActivity;

    public CategoryAdapter(List<Category> categories, Activity activity, long parentId) {
        this.mCategories = categories;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }

    @Override
    public Object getItem(int position) {
        return mCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mCategories.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener built below captures this row's category.
        final Category category = mCategories.get(position);
        if (convertView == null) {
            // The platform's simple_list_item_1 root is a TextView, which the cast below relies
            // on.
            convertView = View.inflate(mActivity, android.R.layout.simple_list_item_1, null);
        }
        ((TextView) convertView).setText(category.getName());

        // Set on every bind, so a recycled row always opens the category it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category.hasSubcategories()) {
                    CategoriesFragment fragment = new CategoriesFragment();
                    Bundle args = new Bundle();
                    args.putLong(CategoriesFragment.SUBCATEGORY, category.getId());
                    fragment.setArguments(args);

                    ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frame_container, fragment).commit();
                } else {
                    Intent intent = new Intent(mActivity, ProductListActivity.class);
                    // Key names must match what ProductListActivity reads.
                    intent.putExtra("category_id", category.getId());
                    intent.putExtra("category_title", category.getName());
                    mActivity.startActivity(intent);
                }
            }
        });
        return convertView;
    }
}
