/*
 * Text helpers that clean display text, locate the nth whole-word occurrence of a word in a
 * sentence, turn a digit into its Chinese numeral and color words in a TextView by scores parsed
 * from a JSON result. The two parsers group entries by word into WordScoreDetail, keeping each
 * score in input order. The coloring methods pair the ith score of a word with its ith occurrence
 * found by getCharacterPosition and apply red below 60, green at 80 or more, and the view's own
 * color in between.
 */
package com.syrorio.raz.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义 TextUtil
 */

public class MyTextUtil {


    /**
     * 从句子中获取所有的字母单词，
     * 且将大写变成小写，方便后面的匹配
     * @param sent 原句子
     * @return 小写的字母单词
     */
    public static String getAllLettersSentence(String sent){
        //字母转为小写
        return sent.toLowerCase().replaceAll("[^'0-9a-z.?]"," ");
    }

    /**
     * 使用正则表达式获取字符特定字符位置
     * @param sentence
     * @param qustionNumber 给的第几个
     * @param needFindLetter 需要寻找的字母
     * @return  position  改位置的字符在sentence中的位置
     */
    public static int getCharacterPosition(String sentence,int qustionNumber,String needFindLetter){
        // needFindLetter is filtered like the sentence, quoted literally and must not touch other
        // letters or digits on either side.
        String regex="(?<![0-9a-z])"+Pattern.quote(getAllLettersSentence(needFindLetter))+"(?![0-9a-z])";
        // The sentence is filtered the same way, replacing characters one for one, so in the usual
        // case match offsets carry over to the original. Example: "The cat saw the dog" with "the"
        // and number 2 matches at 0 and 12 and returns 12.
        String allLettersSentence=getAllLettersSentence(sentence);
        Matcher slashMatcher = Pattern.compile(regex).matcher(allLettersSentence);
        Logger.e("Matcher:| " + regex + "|");
        int mIdx = 0;
        // Counting is 1-based: qustionNumber 1 stops at the first occurrence.
        while (slashMatcher.find()) {
            mIdx++;
            if (slashMatcher.group(0) == "") {
                //因为 slashMatcher.group(0)为空时 slashMatcher.start()和slashMatcher.end完全没用，
                //且这个匹配为 0，0，直接跳过
                continue;
            }
            if(mIdx == qustionNumber){
                break;
            }
        }
        return slashMatcher.start();
    }

    /**
     * Maps a single digit 0 to 9 to its Chinese numeral; any other value, including 10 or a
     * negative, gives an empty string.
     */
    public static String getChineseNum(int sumQuestion){
        String capital="";
        switch (sumQuestion){
            case 1:
                capital="一";
                break;
            case 2:
                capital="二";
                break;
            case 3:
                capital="三";
                break;
            case 4:
                capital="四";
                break;
            case 5:
                capital="五";
                break;
            case 6:
                capital="六";
                break;
            case 7:
                capital="七";
                break;
            case 8:
                capital="八";
                break;
            case 9:
                capital="九";
                break;
            case 0:
                capital="零";
                break;
            default:
                capital="";
                break;
        }
        return capital;
    }

    /**
     * 过滤异常字符，然后获取有效的英语文本字符串
     * 一些奇怪的问题：
     * \2019 -> ’ 和隔壁的空格变成了一个字符串 如； m’ ,所以替换的时候，这个地方也需要 把空格替换
     */
    public static String getDisplayText(String mExhibitText) {
        String text = "";
        // Null or empty input returns an empty string.
        if (!TextUtils.isEmpty(mExhibitText)){
            // Each character in these listed code points and ranges is replaced by a space rather
            // than deleted.
            String regEx = "[\\u007f-\\u009f]|\\u00ad|[\\u0483-\\u0489]|[\\u0559-\\u055a]|\\u058a|[\\u0591-\\u05bd]|\\u05bf|[\\u05c1-\\u05c2]|[\\u05c4-\\u05c7]|[\\u0606-\\u060a]|[\\u063b-\\u063f]|\\u0674|[\\u06e5-\\u06e6]|\\u070f|[\\u076e-\\u077f]|\\u0a51|\\u0a75|\\u0b44|[\\u0b62-\\u0b63]|[\\u0c62-\\u0c63]|[\\u0ce2-\\u0ce3]|[\\u0d62-\\u0d63]|\\u135f|[\\u200b-\\u200f]|[\\u2028-\\u202e]|\\u2044|\\u2071|[\\uf701-\\uf70e]|[\\uf710-\\uf71a]|\\ufb1e|[\\ufc5e-\\ufc62]|\\ufeff|\\ufffc";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(mExhibitText);
            text = m.replaceAll(" ");
            //处理\2019和\2018
            text = text.replaceAll("’ *", "'");
            String end = text.replaceAll("‘ *", "'");
            //处理连字符或者长线符
            String end1 = end.replaceAll("-","-");
            // An em dash becomes an ASCII hyphen.
            String end2 = end1.replaceAll("—","-");
            return end2;
        }else{
            return "";
        }
    }

    /**
     * Aggregate for one word: count is how many entries named it, and scores holds one value per
     * entry that carried a score, in input order.
     */
    public static class WordScoreDetail{
        public String word;
        public int count;
        public List<Integer> scores;
        public WordScoreDetail(String word){
            this.word = word;
            this.count = 0;
            this.scores = new ArrayList<>();
        }
    }

    /**
     * 获取测评结果中每个句子里各单词的分数统计
     */
    public static Map<String,MyTextUtil.WordScoreDetail> getPredWordScoreDetail(String score){
        // Reads details[].snt_details[] entries keyed by their "char" text, skipping details
        // without snt_details. Keys are case-sensitive, and on a JSON error the words collected so
        // far are returned.
        Map<String,MyTextUtil.WordScoreDetail> wordScore = new HashMap<>();
        try {if (!TextUtils.isEmpty(score)){
            JSONObject jsonObject = new JSONObject(score);
            if (jsonObject.has("details")) {
                JSONArray jsonArray = jsonObject.getJSONArray("details");
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject curJo = jsonArray.getJSONObject(i);
                    if (!curJo.has("snt_details")) {
                        continue;
                    }
                    JSONArray item = curJo.getJSONArray("snt_details");
                    for (int i1 = 0; i1 < item.length(); i1 ++){
                        JSONObject jsonObject1 = item.getJSONObject(i1);
                        String word = jsonObject1.getString("char");
                        int codeScore = jsonObject1.getInt("score");
                        if (wordScore.containsKey(word)) {
                            MyTextUtil.WordScoreDetail wsd = wordScore.get(word);
                            // Checks the word entry itself for a score.
                            if (jsonObject1.has("score")) {
                                wsd.scores.add(codeScore);
                            }
                            wsd.count += 1;
                        }else {
                            MyTextUtil.WordScoreDetail wsd = new MyTextUtil.WordScoreDetail(word);
                            if (jsonObject1.has("score")) {
                                wsd.scores.add(codeScore);
                            }
                            wsd.count = 1;
                            wordScore.put(word, wsd);
                        }
                    }

                }
            }
        }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wordScore;
    }

    /**
     * 获取测评结果的句子中每个单词的分数统计。
     * 由于后台可能返回相同的单词，故需要统计，并且每次的得分都需要计算
     */
    public static Map<String, WordScoreDetail> getWordScoreDetails(String score) {
        // Groups details[] entries directly by their own "char", skipping entries without it.
        // Example: the 90, cat 50, the 70 gives the: count 2, scores [90, 70] and cat: count 1,
        // scores [50]; an entry without a score still raises count.
        Map<String, WordScoreDetail> wordScore = new HashMap<>();
        try {if (!TextUtils.isEmpty(score)){
            JSONObject jsonObject = new JSONObject(score);
            if (jsonObject.has("details")) {
                JSONArray jsonArray = jsonObject.getJSONArray("details");
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject curJo = jsonArray.getJSONObject(i);
                    if (!curJo.has("char")) {
                        continue;
                    }
                    int codeScore;
                    String word = curJo.getString("char");
                    if (wordScore.containsKey(word)) {
                        WordScoreDetail wsd = wordScore.get(word);
                        if (curJo.has("score")) {
                            codeScore = curJo.getInt("score");
                            wsd.scores.add(codeScore);
                        }
                        wsd.count += 1;
                    } else {
                        WordScoreDetail wsd = new WordScoreDetail(word);
                        if (curJo.has("score")) {
                            codeScore = curJo.getInt("score");
                            wsd.scores.add(codeScore);
                        }
                        wsd.count = 1;
                        wordScore.put(word, wsd);
                    }
                }
            }
        }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wordScore;
    }

    /**
     * 根据分数来设置字符串分段显示的颜色，
     * 分数低于60分，则显示红色
     * @param textView
     * @param codeScore
     */
    private static void setColorfulWordByScore(TextView textView,int codeScore, String word,int currentPosition) {
        // Rebuilds from the view's plain text, so earlier spans are dropped; the word at
        // currentPosition turns red below 60 and green otherwise.
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString());
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan redSpan;
        if (codeScore < 60){
            redSpan = new ForegroundColorSpan(Color.RED);
        }else {
            redSpan = new ForegroundColorSpan(Color.GREEN);
        }
        int wl=word.length();
        builder.setSpan(redSpan,currentPosition, currentPosition+wl, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }


    /**
     * 根据读音是否准确来设置字符串分段显示的颜色
     * 分数低于60分，则显示红色,
     * 不低于80分，则显示绿色
     */
    public static SpannableStringBuilder setPredTextColorful(TextView content, String score) {
        // With the example map on "The cat saw the dog", "the" at 0 turns green for 90, "the" at
        // 12 keeps the view color for 70, and "cat" at 4 turns red for 50; matching ignores case
        // through the shared filter.
        String w = content.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(w);
        ForegroundColorSpan redSpan;

        Map<String,MyTextUtil.WordScoreDetail> wordScoreMap = getPredWordScoreDetail(score);
        for (Map.Entry<String,MyTextUtil.WordScoreDetail> entry:wordScoreMap.entrySet()){
            String key = entry.getKey();
            MyTextUtil.WordScoreDetail wordScore = entry.getValue();
            int scoreCount = wordScore.count;
            // Loops up to count, so each counted entry needs a score at the same index.
            for (int i = 1; i <= scoreCount; i++) {
                int currentPosition=MyTextUtil.getCharacterPosition(w, i, key);
                boolean isPredFull =wordScore.scores.get(i-1)>=80?true:false;
                if (wordScore.scores.get(i - 1) < 60) {
                    redSpan = new ForegroundColorSpan(Color.RED);
                } else if(isPredFull){
                    redSpan = new ForegroundColorSpan(Color.GREEN);
                } else {
                    redSpan = new ForegroundColorSpan(content.getCurrentTextColor());
                }
                builder.setSpan(redSpan, currentPosition, currentPosition + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The view is updated and the same builder is returned for callers that reuse it.
        content.setText(builder);
        return builder;
    }

    /**
     * 根据读音是否准确来设置字符串分段显示的颜色
     * 分数低于60分，则显示红色,
     * 不低于80分，则显示绿色
     */
    public static void setTextColorful(TextView content, String score) {
        String w = content.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(w);
        ForegroundColorSpan redSpan;

        Map<String, WordScoreDetail> wordScoreMap = getWordScoreDetails(score);
        for (Map.Entry<String, WordScoreDetail> entry : wordScoreMap.entrySet()) {
            String key = entry.getKey();
            WordScoreDetail wordScore = entry.getValue();
            int scoreCount = wordScore.count;
            // Also bounded by scores.size(), because getWordScoreDetails counts entries that had
            // no score.
            for (int i = 1; i <= scoreCount && i <= wordScore.scores.size(); i++) {
                int currentPosition = MyTextUtil.getCharacterPosition(w, i, key);
                boolean isPredFull =wordScore.scores.get(i-1)>=80?true:false;
                if (wordScore.scores.get(i - 1) < 60) {
                    redSpan = new ForegroundColorSpan(Color.RED);
                } else if(isPredFull){
                    redSpan = new ForegroundColorSpan(Color.GREEN);
                } else {
                    redSpan = new ForegroundColorSpan(content.getCurrentTextColor());
                }
                builder.setSpan(redSpan, currentPosition, currentPosition + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        content.setText(builder);
    }

}
