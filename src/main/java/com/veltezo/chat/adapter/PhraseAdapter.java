/*
 * Lists saved phrases and, when a search keyword is set, colors every occurrence of it in each
 * phrase. Rows are inflated from item_phrase with a PhraseViewHolder in the view's tag, and
 * recycled rows reuse that holder.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.model.Phrase;

public final class PhraseAdapter extends BaseListAdapter<Phrase>
{

    private LayoutInflater inflater;

    private String keyword;

    /**
     * The keyword is only stored here; rows show it when they are next bound.
     */
    public final void setKeyword(final String keyword)
    {
        this.keyword = keyword;
    }

    public PhraseAdapter(final Context context)
    {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        final Phrase phrase = getItem(position);
        PhraseViewHolder holder;
        View view;
        if (convertView == null)
        {
            view = inflater.inflate(R.layout.item_phrase, null);
            holder = new PhraseViewHolder(this, view);
            view.setTag(holder);
        }
        else
        {
            holder = (PhraseViewHolder) convertView.getTag();
            view = convertView;
        }

        if (phrase != null)
        {
            // A null or empty keyword shows the plain text. An empty keyword must not reach the
            // loop, where indexOf would keep matching at the same index forever.
            if (!StringUtil.isNullOrEmpty(keyword))
            {
                final String content = phrase.content;
                // 匹配搜索关键字
                Spannable span = new SpannableString(content);
                // 用于记录匹配字符串的位置
                int owStartAt = 0;
                // 循环判断内容是否存在关键字
                while (true)
                {
                    // Each search resumes after the previous match, so matches never overlap. In
                    // "aaaa" with keyword "aa", spans cover 0 to 2 and 2 to 4, while in "aaa" only
                    // 0 to 2 is colored.
                    owStartAt = content.indexOf(keyword, owStartAt);
                    if (owStartAt == -1)
                    {
                        break;
                    }
                    int end = owStartAt + keyword.length();
                    // 判断避免"错误发生:索引和长度必须引用现有字符内的位置"
                    if (end <= content.length())
                    {
                        // Each match needs its own span object, because setting one span instance
                        // again would move it rather than add a second range.
                        span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)),
                            owStartAt, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    owStartAt = end;
                }
                holder.contentView.setText(span);
            }
            else
            {
                holder.contentView.setText(phrase.content);
            }
        }
        return view;
    }
}
