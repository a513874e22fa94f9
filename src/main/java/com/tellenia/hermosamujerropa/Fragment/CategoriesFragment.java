/*
 * Lists categories from REST_CATEGORY_SERVICE. With no arguments it shows root categories;
 * otherwise it shows subcategories of the id under SUBCATEGORY. A spinner shows while a request
 * runs. Success shows the list or, for empty root results, the empty view; failure calls
 * onConnectionError and hides both list and spinner. refresh repeats the same root-or-subcategory
 * choice, and the home button replaces the container's fragment with HomeFragment.
 */
package com.tellenia.hermosamujerropa.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.tellenia.hermosamujerropa.Adapter.CategoryAdapter;
import com.tellenia.hermosamujerropa.ImpulsoApplication;
import com.tellenia.hermosamujerropa.Model.Category;
import com.tellenia.hermosamujerropa.R;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CategoriesFragment extends RefreshableFragment {

    /**
     * Argument key holding the parent category id; a missing key reads as -1.
     */
    public static final String SUBCATEGORY = "subcategory";

    private ListView mListView;
    private ProgressBar mSpinner;
    private Button mGoBackHomeButton;
    private View mEmptyListView;

    private Bundle arguments;
    private CategoryAdapter mAdapter;
    /**
     * Stays -1 for the root listing and is passed to every CategoryAdapter built here.
     */
    private long categoryId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.fragment_categories, container, false);

        loadUiItems(fragView);
        arguments = getArguments();

        // Any arguments bundle selects subcategory mode, even one without the SUBCATEGORY key,
        // which then requests subcategories of -1.
        if (arguments == null) {
            loadCategories();
        } else {
            categoryId = arguments.getLong(SUBCATEGORY, -1);
            loadSubCategories(categoryId);
        }

        return fragView;
    }

    private void loadUiItems(View view) {
        mSpinner = (ProgressBar) view.findViewById(R.id.fragment_categories_spinner);
        mListView = (ListView) view.findViewById(R.id.category_list_view);
        // mErrorView is not declared in this class and is assigned here from this layout.
        mErrorView = view.findViewById(R.id.fragment_categories_connection_error_view);
        mEmptyListView = view.findViewById(R.id.fragment_categories_empty);
        mGoBackHomeButton = (Button) view.findViewById(R.id.fragment_categories_home_button);

        // Initial state: only the spinner is visible until a request answers.
        mErrorView.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        mSpinner.setVisibility(View.VISIBLE);
        mEmptyListView.setVisibility(View.GONE);

        mGoBackHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new HomeFragment();

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                fragmentManager.beginTransaction()
                        .replace(R.id.frame_container, fragment).commit();
            }
        });
    }

    public void loadCategories() {
        mSpinner.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);

        ImpulsoApplication.REST_CATEGORY_SERVICE.getCategories(ImpulsoApplication.getLanguage(), true, new Callback<List<Category>>() {
            @Override
            public void success(List<Category> categories, Response response) {

                mSpinner.setVisibility(View.GONE);

                // A null or empty root result shows the empty view and leaves the list hidden.
                if (categories == null || categories.isEmpty()) {
                    mEmptyListView.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    // If the fragment has been detached, the list is made visible but no adapter
                    // is set.
                    if (getActivity() != null) {
                        mAdapter = new CategoryAdapter(categories, getActivity(), categoryId);
                        mListView.setAdapter(mAdapter);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                onConnectionError();
                mListView.setVisibility(View.GONE);
                mSpinner.setVisibility(View.GONE);
                Log.d(ImpulsoApplication.TAG, "error requesting root categories");
            }
        });
    }

    public void loadSubCategories(final long id) {
        mSpinner.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);

        ImpulsoApplication.REST_CATEGORY_SERVICE.getSubcategories(id, ImpulsoApplication.getLanguage(),
                new Callback<List<Category>>() {
                    @Override
                    public void success(List<Category> categories, Response response) {

                        mSpinner.setVisibility(View.GONE);
                        // The list is shown before the result is checked, so an empty subcategory
                        // result leaves an empty list visible and the empty view hidden.
                        mListView.setVisibility(View.VISIBLE);

                        if (!categories.isEmpty() && getActivity() != null) {
                            mAdapter = new CategoryAdapter(categories, getActivity(), categoryId);
                            mListView.setAdapter(mAdapter);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        onConnectionError();
                        mListView.setVisibility(View.GONE);
                        mSpinner.setVisibility(View.GONE);
                        Log.d(ImpulsoApplication.TAG, "error requesting subcategories from category: " + id);
                    }
                });
    }

    @Override
    public void refresh() {
        if (arguments == null) {
            loadCategories();
        } else {
            // Reads the id from the arguments again; this is the same value stored in categoryId
            // at creation.
            loadSubCategories(arguments.getLong(SUBCATEGORY, -1));
        }
    }

    @Override
    public String getScreenName() {
        return getResources().getString(R.string.categories);
    }
}
