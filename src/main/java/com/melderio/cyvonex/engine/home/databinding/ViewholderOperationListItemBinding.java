/*
 * Binds viewholder_operation_list_item, whose ConstraintLayout root holds a RecyclerView and a
 * title text view. bind looks up operation_recyclerView and then operation_title. If either is
 * absent, it throws a NullPointerException naming that ID. The root itself fills operationRoot, so
 * getRoot and operationRoot return the same view. The inflate overloads only create the tree and
 * pass it to bind.
 */
package com.melderio.cyvonex.engine.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melderio.cyvonex.engine.home.R;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

@Instrumented
public final class ViewholderOperationListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView operationRecyclerView;

  /**
   * This field is not a child lookup: bind casts the root view and stores it here.
   */
  @NonNull
  public final ConstraintLayout operationRoot;

  @NonNull
  public final AppCompatTextView operationTitle;

  private ViewholderOperationListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView operationRecyclerView, @NonNull ConstraintLayout operationRoot,
      @NonNull AppCompatTextView operationTitle) {
    this.rootView = rootView;
    this.operationRecyclerView = operationRecyclerView;
    this.operationRoot = operationRoot;
    this.operationTitle = operationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderOperationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderOperationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // For a non-null inflater the negated instanceof test is false, so the XMLParseInstrumentation
    // path is taken. Passing false means the view is attached only by the explicit addView below.
    final View view = (!(inflater instanceof LayoutInflater))?inflater.inflate(R.layout.viewholder_operation_list_item, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.viewholder_operation_list_item, parent, false);

    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ViewholderOperationListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.operation_recyclerView;
      RecyclerView operationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (operationRecyclerView == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A missing recycler view raises the missing-ID
      // exception first, while a wrong root type with that view present fails here with
      // ClassCastException before the title is checked.
      ConstraintLayout operationRoot = (ConstraintLayout) rootView;

      id = R.id.operation_title;
      AppCompatTextView operationTitle = ViewBindings.findChildViewById(rootView, id);
      if (operationTitle == null) {
        break missingId;
      }

      return new ViewholderOperationListItemBinding((ConstraintLayout) rootView,
          operationRecyclerView, operationRoot, operationTitle);
    }
    // Reached only through a break, where id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
