/*
 * Lists the languages from language_array and marks the one equal to languagePref. A tap on a row
 * makes it the only checked entry and remembers it in templanguage. Save writes the chosen name to
 * languagePref only if it differs from the stored one, then returns "languageChanged" true with
 * RESULT_OK. Otherwise the screen closes without setting a result. The adapter is attached in
 * initView over the empty languageBeanList, and initData fills that list and notifies the adapter.
 */
package com.talletia.rs.ui.me;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.me.LanguageBean;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.SettingsPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换语言
 */
public class ChangeLanguageActivity  extends BaseActivity{
    private ListView list_language;
    /**
     * Shared by initData, which fills it, and the adapter, which reads it and changes each bean's
     * check flag.
     */
    private List<LanguageBean> languageBeanList= new ArrayList<LanguageBean>();
    private LanguageOptionAdapter adater;
    private SettingsPreferences settings;
    /**
     * Stays null until the user taps a row; Save depends on this to tell "no choice made".
     */
    private LanguageBean templanguage;

    @Override
    public int getContentView() {
        return R.layout.changelanguage_main;
    }

    @Override
    public void initView() {
        list_language = (ListView) findViewById(R.id.list_language);
        // 初始化配置对象
        settings = new SettingsPreferences(this);
        adater=new LanguageOptionAdapter();
        list_language.setAdapter(adater);
        setTitle(R.string.select_language);
        // 初始化顶部栏的保存按钮
        setRightTextNew(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save without a tap closes the screen with no result, so the caller sees no
                // language change.
                if(templanguage == null){
                    finish();
                }else{
                    // Picking the language already stored, e.g. "English" when the preference
                    // holds "English", also just closes without a result.
                    if(!settings.languagePref.getValue().equals(templanguage.getName())){
                        settings.languagePref.set(templanguage.getName());
                        Intent intent=new Intent(ChangeLanguageActivity.this,MeSettingActivity.class);
                        intent.putExtra("languageChanged",true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }else {
                        finish();
                    }
                }
            }
        });

    }

    @Override
    public void initData() {
        String languageArray[]=getResources().getStringArray(R.array.language_array);
        // With nothing stored, every row starts unchecked. Otherwise only rows whose name equals
        // the stored value are checked, and none are if no name matches.
        if(settings.languagePref.getValue().equals("")){
            for(int i=0;i<languageArray.length;i++){
                LanguageBean languageBean=new LanguageBean(languageArray[i],false);
                languageBeanList.add(languageBean);
            }
        }else{
            for(int i=0;i<languageArray.length;i++){
                if(languageArray[i].equals(settings.languagePref.getValue())){
                    LanguageBean languageBean=new LanguageBean(languageArray[i],true);
                    languageBeanList.add(languageBean);
                }else{
                    LanguageBean languageBean=new LanguageBean(languageArray[i],false);
                    languageBeanList.add(languageBean);
                }
            }
        }

        // Needed because the adapter was attached to the list while it was still empty.
        adater.notifyDataSetChanged();
    }

    class LanguageOptionViewHolder {
        TextView title;
        ImageView checkIcon;
        RelativeLayout itemLayout;
    }

    class LanguageOptionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return languageBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return languageBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LanguageOptionViewHolder holder = null;
            if(convertView == null){
                convertView = View.inflate(ctx, R.layout.item_me_map_setting, null);
                holder = new LanguageOptionViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.tv_item_me_map_setting);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_item_me_map_setting);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rel_top);
                convertView.setTag(holder);
            }else{
                holder = (LanguageOptionViewHolder) convertView.getTag();
            }

            holder.title.setText(languageBeanList.get(position).getName());
            // Both branches set colour and icon, since recycled rows still carry the previous
            // row's look.
            if(languageBeanList.get(position).ischeck()){
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.title.setTextColor(getResources().getColor(R.color.blue));
            }else{
                holder.title.setTextColor(getResources().getColor(R.color.common_text_333));
                holder.checkIcon.setVisibility(View.GONE);
            }

            if(settings.languagePref.getValue().equals("")){

            }

            // The listener is set again on each bind, so a recycled row always refers to its
            // current position.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks every bean whose name equals the tapped one and clears the rest.
                    // Example: tapping row 2 of three leaves only row 2 checked and makes it
                    // templanguage. With duplicate names, all matches stay checked and the last
                    // becomes templanguage.
                    for(int i=0;i<languageBeanList.size();i++){
                        if(languageBeanList.get(i).getName().equals(languageBeanList.get(position).getName())){
                            languageBeanList.get(i).setIscheck(true);
                            templanguage=languageBeanList.get(i);
                        }else{
                            languageBeanList.get(i).setIscheck(false);
                        }
                    }

                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

    }
}
