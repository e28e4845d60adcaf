/*
 * Shows a room's checklist rows, each with item name, category, condition, an optional score such
 * as "3/5", and a button that marks the item passing at full score. Tapping the score label opens
 * an in-row editor whose text is mirrored into the shared score field. That text is committed when
 * the label is tapped again, when Enter is pressed, when another row's label is tapped or when a
 * row is clicked. Before saving, each path checks that the value lies between 0 and the row's
 * maximum, then stores it through dbQuery. A map of passed items is shared with
 * RoomCheckerApplication, and text filtering searches a copy of the starting rows.
 */
package com.Main.roomchecker.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Main.roomchecker.R;
import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.onclicklistner.ItemFrgamentListClickListener;
import com.Main.roomchecker.pojo.ItemListRow;
import com.Main.roomchecker.preference.AppSharedPreference;
import com.Main.roomchecker.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemListAdapter extends ArrayAdapter<ItemListRow> {
    Activity context;
    public dbQuery dbq = new dbQuery();
    List<ItemListRow> items;
    /**
     * arrMainList copies the starting rows and is what every filter pass searches; arrFilterList
     * holds the last filter result.
     */
    List<ItemListRow> arrMainList, arrFilterList;
    private ItemFilter filter;
    String roomId;
    String roomTypeId;
    ListView listView;
    ItemFrgamentListClickListener listener;
    /**
     * Maps item key to "OK" for items marked passing with the button; replaced by the
     * application's map whenever that map is non-empty.
     */
    Map<String, String> itemMap = new HashMap<String, String>();
    /**
     * Only its EditText field is ever set, to the editor of the row selected last.
     */
    ViewHolder seletedHolder = new ViewHolder();
    /**
     * The row whose score panel was last opened by tapping its label; later label taps on other
     * rows and row clicks commit the shared score text into it.
     */
    ItemListRow selectedItem;

    public ItemListAdapter(Activity context, int resource,
                           List<ItemListRow> objects, String roomId,
                           String roomTypeId, ListView listView,
                           ItemFrgamentListClickListener listener) {
        super(context, resource, objects);
        this.context = context;
        this.roomId = roomId;
        this.roomTypeId = roomTypeId;
        this.listView = listView;
        items = objects;
        this.listener = listener;
        this.arrMainList =  new ArrayList<ItemListRow>();
        this.arrMainList.addAll(objects);
        arrFilterList =  new ArrayList<ItemListRow>();
        arrFilterList.addAll(objects);
        // Creates the ItemFilter up front so the filter field is set before first use.
        getFilter();
    }


    /**
     * Text last typed into any row's score editor, written by the TextWatcher and shared by every
     * row; each successful commit resets it to "".
     */
    String score = "";

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        final ItemListRow rowItem = getItem(position);
        // The row holds an item key; its display name is looked up per room type on every bind.
        final String itemName = dbq.getItemName(rowItem.getItem(), roomTypeId);

        // Only a non-empty application map replaces the local one, so an empty stored map leaves
        // this adapter's entries in place.
        if (!RoomCheckerApplication.getItemStatus().isEmpty())
            itemMap = RoomCheckerApplication.getItemStatus();
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Each call inflates a new row and attaches new listeners without reusing convertView, so
        // per-row state has to live in ItemListRow rather than in views.
        convertView = mInflater.inflate(R.layout.item_list_row, null);
        final ViewHolder holder = new ViewHolder();
        holder.txtitem = (TextView) convertView
                .findViewById(R.id.item_list_row_largetext);
        holder.txtcatagory = (TextView) convertView
                .findViewById(R.id.item_list_row_lefttext);
        holder.itemScoringTextview = (TextView) convertView
                .findViewById(R.id.itemScoringTextview);
        holder.scoreLinearLayout = (LinearLayout) convertView
                .findViewById(R.id.scoreLinearLayout);
        holder.scoreAutoCompleteTextView = (EditText) convertView
                .findViewById(R.id.scoreAutoCompleteTextView);

        holder.txtcondition = (TextView) convertView
                .findViewById(R.id.item_list_row_righttext);
        holder.okButton = (ImageView) convertView
                .findViewById(R.id.item_list_row_image);
        convertView.setTag(holder);


        holder.txtitem.setText(itemName);
        holder.txtcatagory.setText(rowItem.getCatagory());
        holder.txtcondition.setText(rowItem.getCondition());
        holder.txtitem.setLongClickable(true);
        holder.txtitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertDialog(context, itemName);
            }
        });


        // Green "score/max" once the score is changed and submitted; red "score/max" if changed
        // either way but not submitted; red "-/max", e.g. "-/5", if never scored.
        if (rowItem.getUseForScoring() == 1) {
            holder.itemScoringTextview.setVisibility(TextView.VISIBLE);
            if (rowItem.isScoreChanged() && rowItem.isSubmitted()) {
                holder.itemScoringTextview
                        .setTextColor(Color.GREEN);
                holder.itemScoringTextview.setText(rowItem
                        .getScore()
                        + "/"
                        + rowItem
                        .getMaximumScore());
            } else if (rowItem.isScoreChanged() || rowItem.islocalyScoreChanged()) {
                holder.itemScoringTextview
                        .setTextColor(Color.RED);
                holder.itemScoringTextview.setText(rowItem
                        .getScore()
                        + "/"
                        + rowItem
                        .getMaximumScore());
            } else {
                holder.itemScoringTextview
                        .setTextColor(Color.RED);
                holder.itemScoringTextview.setText("-/"
                        + rowItem.getMaximumScore());
            }
        } else {
            holder.itemScoringTextview.setVisibility(TextView.GONE);
        }
        // With the panel open the Enter listener is attached, the keypad is numeric and the editor
        // asks for focus.
        if (rowItem.isItemScoreEnterWindowWillOpen()) {
            holder.scoreLinearLayout.setVisibility(View.VISIBLE);
            setEditTextListener(holder.scoreAutoCompleteTextView, rowItem);
            holder.scoreAutoCompleteTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
            holder.scoreAutoCompleteTextView.requestFocus();
            // The "en" preference picks the text source: "en" uses the string resource, anything
            // else reads the key from the localization file, and a failed read leaves the hint
            // unset.
            if (!AppSharedPreference.getString("en", "", context).equals("en")) {
                try {
                    holder.scoreAutoCompleteTextView.setHint("" + RoomCheckerApplication.getProperty("score", RoomCheckerApplication.getLocalizationFile()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                holder.scoreAutoCompleteTextView.setHint(context.getString(R.string.score));
            }
        } else {
            holder.scoreLinearLayout.setVisibility(View.GONE);
        }

        // For an empty condition, an item missing from itemMap gets the pass icon and clears the
        // all-pass flag, while a mapped item shows OK with " >". A non-empty condition drops the
        // item from the map and writes the map back.
        if (rowItem.getCondition().equals("")) {
            if (itemMap.get(rowItem.getItem()) == null) {
                holder.okButton.setImageResource(R.drawable.ic_all_pass);
                RoomCheckerApplication.setAllPassState(false);
            } else {
                holder.txtcondition.setText(context.getString(R.string.OK) + " >");
            }
        } else {
            itemMap.remove(rowItem.getItem());
            RoomCheckerApplication.setItemStatus(itemMap);
        }

        // The tag carries the item key, which the click handler reads to know which item to mark.
        holder.okButton.setTag(rowItem.getItem());
        holder.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String item = (String) view.getTag();
                // Marking passing sets the score to the maximum, e.g. 5 of 5, flags it changed,
                // saves it and redraws the rows so the condition shows OK.
                itemMap.put(item, "OK");
                rowItem.setScore(rowItem.getMaximumScore());
                rowItem.setIslocalyScoreChanged(true);
                rowItem.setIsScoreChanged(true);
                dbq.insertItemScore(rowItem, roomId);
                notifyDataSetChanged();
                RoomCheckerApplication.setItemStatus(itemMap);
                RoomCheckerApplication.setAllPassState(true);
                listView.invalidateViews();
            }
        });

        holder.itemScoringTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitted rows only get a toast; otherwise the tap either commits the open panel
                // or opens it.
                if (!rowItem.isSubmitted()) {
                    if (rowItem.isItemScoreEnterWindowWillOpen()) {
                        // Reads this row's editor directly rather than the shared field. Empty
                        // text just closes the panel, and a value is accepted only from 0 to the
                        // maximum: with maximum 5, "3" is saved while "7" shows a toast and leaves
                        // the panel open.
                        String score = holder.scoreAutoCompleteTextView
                                .getText().toString();
                        if (score == null || score.equals("")) {
                            rowItem.setIsItemScoreEnterWindowWillOpen(false);
                            notifyDataSetChanged();
                            hideKeyboard();
                        } else {
                            int scor = scoreOf(score);
                            if (scor > -1 && scor <= rowItem.getMaximumScore()) {
                                rowItem.setIsItemScoreEnterWindowWillOpen(false);
                                rowItem.setScore(scor);
                                // Clearing the shared text keeps a later row click from committing
                                // the same value again.
                                ItemListAdapter.this.score = "";
                                rowItem.setIslocalyScoreChanged(true);
                                rowItem.setIsScoreChanged(true);
                                dbq.insertItemScore(rowItem, roomId);
                                notifyDataSetChanged();
                                hideKeyboard();
                            } else {
                                if (AppSharedPreference.getString("en", "", context).equals("en"))
                                    ToastUtils.showToast(context, context.getString(R.string.please_enter_valid_score));
                                else {
                                    try {
                                        ToastUtils.showToast(context, RoomCheckerApplication.getProperty("all_item_score", RoomCheckerApplication.getLocalizationFile()));

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                    } else {
                        // Before this row becomes the selected one, any pending text is committed
                        // into the previously selected row. That row's panel then closes whether
                        // or not its value passed the check.
                        rowItem.setIsItemScoreEnterWindowWillOpen(true);
                        if (selectedItem != null && selectedItem != rowItem) {
                            // Commit the score typed for the previously selected item
                            if (score != null && !score.equals("")) {
                                int scor = scoreOf(score);
                                if (scor > -1 && scor <= selectedItem.getMaximumScore()) {
                                    selectedItem
                                            .setIsItemScoreEnterWindowWillOpen(false);
                                    selectedItem.setScore(scor);
                                    score = "";
                                    selectedItem.setIslocalyScoreChanged(true);
                                    selectedItem.setIsScoreChanged(true);
                                    dbq.insertItemScore(selectedItem, roomId);
                                } else {
                                    if (AppSharedPreference.getString("en", "", context).equals("en"))
                                        ToastUtils.showToast(context, context.getString(R.string.please_enter_valid_score));
                                    else {
                                        try {
                                            ToastUtils.showToast(context, RoomCheckerApplication.getProperty("all_item_score", RoomCheckerApplication.getLocalizationFile()));
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            selectedItem.setIsItemScoreEnterWindowWillOpen(false);

                        }
                        // This row becomes the target of later commits; the redraw shows its open
                        // panel.
                        selectedItem = rowItem;
                        seletedHolder.scoreAutoCompleteTextView = holder.scoreAutoCompleteTextView;
                        notifyDataSetChanged();

                    }
                } else {
                    if (AppSharedPreference.getString("en", "", context).equals("en"))
                        ToastUtils.showToast(context, context.getString(R.string.you_alreday_changed_score_for_this_item));
                    else {
                        try {
                            ToastUtils.showToast(context, RoomCheckerApplication.getProperty("all_item_already_score", RoomCheckerApplication.getLocalizationFile()) + " >");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        holder.scoreAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every row's editor writes this same field, so it always holds the text from
                // whichever editor changed last.
                score = s.toString();
                System.out.println(s);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A row click commits pending text to the selected row only when it is from 0 to
                // that row's maximum; other text stays in score without a message. The listener
                // then gets the clicked position either way.
                if (score != null && !score.equals("")) {
                    int scor = scoreOf(score);
                    if (scor > -1 && selectedItem != null &&
                            scor <= selectedItem.getMaximumScore()) {
                        selectedItem.setScore(scor);
                        score = "";
                        selectedItem.setIslocalyScoreChanged(true);
                        selectedItem.setIsScoreChanged(true);
                        dbq.insertItemScore(selectedItem, roomId);
                        selectedItem.setIsItemScoreEnterWindowWillOpen(false);
                        notifyDataSetChanged();

                        hideKeyboard();
                    }
                }
                if (listener != null) {
                    listener.onItemFragmentClick(position);
                }
            }
        });

        return convertView;
    }

    /**
     * The typed score as a number; text too long for an int (ten or more digits) gives -1, which no
     * score check accepts.
     */
    private static int scoreOf(String text) {
        // Nine digits is at most 999,999,999, below Integer.MAX_VALUE, so parseInt cannot overflow
        // here.
        return text.length() > 9 ? -1 : Integer.parseInt(text);
    }

    public void hideKeyboard() {
        // Posted to the UI thread; when no view has focus getCurrentFocus returns null, and the
        // catch absorbs the resulting exception.
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(context.getBaseContext().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setEditTextListener(final EditText editText,
                                    final ItemListRow rowItem) {
        editText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only Enter on key-down is consumed; other keys return false so the EditText
                // still handles typing.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            setScoreInView(editText, rowItem);
                            // The insert runs after setScoreInView whatever its check decided,
                            // storing the row's score as it then stands.
                            dbq.insertItemScore(rowItem, roomId);
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

    }

    /**
     * Applies the same empty and range checks as the label-tap path, but leaves the database write
     * to the Enter handler.
     */
    private void setScoreInView(EditText editText, ItemListRow rowItem) {
        String score = editText.getText().toString();
        if (score == null || score.equals("")) {
            rowItem.setIsItemScoreEnterWindowWillOpen(false);
            notifyDataSetChanged();

            hideKeyboard();
        } else {
            int scor = scoreOf(score);
            if (scor > -1 && scor <= rowItem.getMaximumScore()) {
                rowItem.setIsItemScoreEnterWindowWillOpen(false);
                rowItem.setScore(scor);
                // Clears the shared text, not the local variable of the same name.
                this.score = "";
                rowItem.setIslocalyScoreChanged(true);
                rowItem.setIsScoreChanged(true);
                notifyDataSetChanged();
                hideKeyboard();
            } else {
                if (AppSharedPreference.getString("en", "", context).equals("en"))
                    ToastUtils.showToast(context, context.getString(R.string.please_enter_valid_score));
                else {
                    try {
                        ToastUtils.showToast(context, RoomCheckerApplication.getProperty("all_item_score", RoomCheckerApplication.getLocalizationFile()) + " >");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * Shows the item name centred at size 20 in a dialog whose only button just dismisses it; the
     * name text view calls this on tap.
     */
    public void showAlertDialog(Context context, String itemName) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        TextView myMsg = new TextView(context);
        myMsg.setText(itemName);
        myMsg.setGravity(Gravity.CENTER);
        myMsg.setTextSize(20);
        alert.setView(myMsg);
        alert.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {

                    }
                });
        AlertDialog dialog = alert.create();
        dialog.show();
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every call returns the same ItemFilter.
        if (filter == null){
            filter = new ItemFilter();
        }
        return filter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching ignores case because both the constraint and each row's toString are
            // lowercased.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // A row matches when its toString contains the text anywhere, e.g. "cha" matches
            // "Chair"; empty text returns every row.
            if(constraint != null && constraint.toString().length() > 0) {
                List<ItemListRow> filteredItems = new ArrayList<ItemListRow>();
                for (int i = 0, l = arrMainList.size(); i < l; i++) {
                    ItemListRow itemListRow = arrMainList.get(i);
                    if(itemListRow.toString().toLowerCase().contains(constraint))
                        filteredItems.add(itemListRow);
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            }
            else {
                synchronized(this) {
                    // The empty case hands back arrMainList itself rather than a copy.
                    result.values = arrMainList;
                    result.count = arrMainList.size();
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      Filter.FilterResults results) {
            // The adapter's contents are replaced row by row with the result. Because arrMainList
            // is a separate list, clearing the adapter doesn't lose the rows that later filter
            // passes search.
            arrFilterList = (List<ItemListRow>)results.values;
            notifyDataSetChanged();
            clear();
            for(int i = 0, l = arrFilterList.size(); i < l; i++)
                add(arrFilterList.get(i));
            notifyDataSetInvalidated();
        }
    }
    /**
     * Set as each row's tag, but getView never reads it back.
     */
    private class ViewHolder {
        TextView txtitem;
        TextView txtcatagory;
        TextView txtcondition;
        TextView itemScoringTextview;
        ImageView okButton;
        LinearLayout scoreLinearLayout;
        EditText scoreAutoCompleteTextView;
    }
}
