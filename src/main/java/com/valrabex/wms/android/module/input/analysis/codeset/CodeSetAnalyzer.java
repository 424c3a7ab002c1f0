/*
 * Splits a scanned composite code into typed field values according to configured rules. The
 * constructor compiles each CodeSetRule once: a fixed-length field becomes an IndexCutter, and a
 * specific-string field becomes a SpecificStrCutter anchored on separator text. The cutters are
 * stored per rule id and keyed by field type. analyze then walks the rules in their given order
 * and returns the first whose inclusive length range fits the code and whose every cutter yields
 * non-empty text, or null when none does. Compiling also writes same-string indexes back into the
 * symbol objects of the rules.
 */
package com.valrabex.wms.android.module.input.analysis.codeset;

import com.valrabex.wms.android.util.JsonUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.module.input.analysis.Cutter;
import com.valrabex.wms.android.module.input.analysis.CutterOrientation;
import com.valrabex.wms.android.module.input.analysis.IndexCutter;
import com.valrabex.wms.android.module.input.analysis.SpecificStr;
import com.valrabex.wms.android.module.input.analysis.SpecificStrCutter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 集合码拆分
 */
public class CodeSetAnalyzer {

    /**
     * Rules by id, in list order; a later rule with the same id replaces the earlier value but
     * keeps its first position. Stays null when the constructor gets a null or empty list.
     */
    private Map<String, CodeSetRule> ruleMap;
    /**
     * Cutters per rule id, each map keyed by field type; a rule enters here only when it has field
     * rules, and its map may still be empty if every field rule was dropped.
     */
    private Map<String, Map<Integer, Cutter>> ruleFieldMap;
    // 是否忽略大小写
    private boolean ignoreCase;

    /**
     * ignoreCase is assigned before initRules because addSpecificStrRule reads it while building
     * the cutters, so it is fixed for the analyzer's lifetime.
     */
    public CodeSetAnalyzer(List<CodeSetRule> ruleList, boolean ignoreCase) {
        this.ignoreCase = ignoreCase;

        initRules(ruleList);
    }

    /**
     * Chooses the builder by the runtime subclass Jackson created; any other CodeSetFieldRule,
     * including the base class itself, adds nothing.
     */
    private void addFieldRule(Map<Integer, Cutter> map,
                              CodeSetFieldRule fieldRule) {
        if (map == null) {
            return;
        }
        if (fieldRule == null) {
            return;
        }

        if (fieldRule instanceof CodeSetFieldFixedLengthRule) {
            addFixedLengthRule(map, (CodeSetFieldFixedLengthRule) fieldRule);
        } else if (fieldRule instanceof CodeSetFieldSpecificStrRule) {
            parseSpecificStrRule(map, (CodeSetFieldSpecificStrRule) fieldRule);
        }
    }

    /**
     * Turns 1-based inclusive positions into a 0-based start and a width, e.g. start 4 and end 7
     * give startIdx 3, endIdx 6, width 4, covering characters 4 to 7. A missing end leaves width
     * null; a missing start drops the field; an existing cutter for the same field type is
     * replaced.
     */
    private void addFixedLengthRule(Map<Integer, Cutter> map,
                                    CodeSetFieldFixedLengthRule fixedLengthRule) {
        if (map == null) {
            return;
        }
        if (fixedLengthRule == null) {
            return;
        }

        int fieldName = fixedLengthRule.getFieldType();
        // Placeholder fields of type INVALID_TEXT (key -1) only mark positions and never produce a
        // cutter.
        if (CodeSetFieldType.INVALID_TEXT.key == fieldName) {
            return;
        }

        // 字段起始位置终止位置【从1开始】
        Integer start = fixedLengthRule.getFixedLengthStart();
        Integer end = fixedLengthRule.getFixedLengthEnd();
        if (start == null) {
            return;
        }
        int startIdx = start - 1;
        Integer width = null;
        if (end != null) {
            int endIdx = end - 1;
            width = (endIdx - startIdx) + 1;
        }
        Cutter cutter = new IndexCutter(startIdx, width, false);
        map.put(fieldName, cutter);
    }

    /**
     * Needs content and at least one symbol whose value is non-empty; the second null check
     * catches symbols that exist but that toSpecificStr rejects as empty.
     */
    private void addSpecificStrRule(Map<Integer, Cutter> map,
                                    CodeSetFieldSpecificStrRuleSymbol startSymbol,
                                    CodeSetFieldSpecificStrRuleContent content,
                                    CodeSetFieldSpecificStrRuleSymbol endSymbol) {
        if (map == null) {
            return;
        }
        if (content == null) {
            return;
        }
        if (startSymbol == null && endSymbol == null) {
            return;
        }

        SpecificStr startSpecificStr = toSpecificStr(startSymbol);
        SpecificStr endSpecificStr = toSpecificStr(endSymbol);
        if (startSpecificStr == null && endSpecificStr == null) {
            return;
        }

        int fieldName = content.getFieldType();
        if (CodeSetFieldType.INVALID_TEXT.key == fieldName) {
            return;
        }
        SpecificStrCutter specificStrCutter;
        // The else-if may test only startSpecificStr because the check above guarantees that at
        // least one anchor is non-null.
        if (startSpecificStr != null && endSpecificStr == null) {
            // 取特殊字符串的右边的数值
            specificStrCutter = new SpecificStrCutter(CutterOrientation.RIGHT, startSpecificStr, ignoreCase, false);
        } else if (startSpecificStr == null) {
            // 取特殊字符串的左边的数值
            specificStrCutter = new SpecificStrCutter(CutterOrientation.LEFT, endSpecificStr, ignoreCase, false);
        } else {
            // 取两个特殊字符之间的值
            specificStrCutter = new SpecificStrCutter(startSpecificStr, endSpecificStr, ignoreCase, false);
        }
        // Keyed by field type, so a later field of the same type replaces this cutter.
        map.put(fieldName, specificStrCutter);
    }

    /**
     * Walks the items left to right, pairing each content item with the last symbol before it as
     * start and the first symbol after it as end. For the class example, with items split "#",
     * split "#", content, the second "#" replaces the first as start, and the trailing content is
     * emitted with a start only.
     */
    private void parseSpecificStrRule(Map<Integer, Cutter> map,
                                      CodeSetFieldSpecificStrRule specificStrRule) {
        if (map == null) {
            return;
        }
        if (specificStrRule == null) {
            return;
        }

        List<CodeSetFieldSpecificStrRuleItem> itemList = specificStrRule.getItemList();
        if (itemList == null || itemList.size() == 0) {
            return;
        }
        // 特殊字符串 -> 相同字符序号(从1开始)
        LinkedHashMap<String, Integer> sameStrIndexMap = new LinkedHashMap<>();
        // 开始截取的特殊字符串
        CodeSetFieldSpecificStrRuleSymbol startSymbol = null;
        // 结束截取的特殊字符串
        CodeSetFieldSpecificStrRuleSymbol endSymbol = null;
        // 内容字段信息
        CodeSetFieldSpecificStrRuleContent content = null;

        for (int i = 0; i < itemList.size(); i++) {
            CodeSetFieldSpecificStrRuleItem item = itemList.get(i);
            String itemType = item.getItemType();
            if (CodeSetFieldSpecificStrRuleItemType.SPLIT.name().equalsIgnoreCase(itemType)) {
                // The cast relies on itemType agreeing with the subclass, which holds when Jackson
                // chose the subclass from that same property.
                CodeSetFieldSpecificStrRuleSymbol symbol = (CodeSetFieldSpecificStrRuleSymbol) item;
                // Empty symbols are skipped before counting, so they neither take part in
                // same-string numbering nor act as start or end.
                if (StringUtils.isEmpty(symbol.getValue())) {
                    continue;
                }
                // 更新相同字符序号
                updateSameStrIndex(sameStrIndexMap, symbol);

                // 1-开始截取的特殊字符串
                // 2-结束截取的特殊字符串
                if (content != null) {
                    // content: 开始截取的特殊字符 + 内容字段 + 结束截取的特殊字符
                    endSymbol = symbol;
                } else {
                    // 尚无内容字段，作为开始截取的特殊字符
                    startSymbol = symbol;
                }
                // After a rule is emitted, its end symbol becomes the start of the next content,
                // so a separator between two contents bounds both of them.
                if (content != null && endSymbol != null) {
                    addSpecificStrRule(map, startSymbol, content, endSymbol);
                    content = null;
                    // 当前end为下次的start
                    startSymbol = endSymbol;
                    endSymbol = null;
                }
            } else if (CodeSetFieldSpecificStrRuleItemType.CONTENT.name().equalsIgnoreCase(itemType)) {
                CodeSetFieldSpecificStrRuleContent temp = (CodeSetFieldSpecificStrRuleContent) item;
                // Only the first content since the last emitted rule is kept; further content
                // items before the next symbol are ignored.
                if (content == null) {
                    content = temp;
                }
            }
        }
        // A trailing content has no end symbol and is cut rightwards from its start; if it also
        // has no start, addSpecificStrRule drops it.
        if (content != null) {
            addSpecificStrRule(map, startSymbol, content, endSymbol);
        }
    }

    /**
     * Returns null, meaning the rule does not match, unless every cutter yields non-empty text for
     * this code. Fields are added in cutter order, so the result keeps the rule's field order.
     */
    private CodeSetAnalysisResult buildResult(String ruleId,
                                              Map<Integer, Cutter> fieldCutterMap,
                                              String code) {
        if (StringUtils.isEmpty(ruleId)) {
            return null;
        }
        if (fieldCutterMap == null || fieldCutterMap.size() == 0) {
            return null;
        }
        if (StringUtils.isEmpty(code)) {
            return null;
        }

        CodeSetAnalysisResult analyserResult = new CodeSetAnalysisResult();
        analyserResult.setRuleId(ruleId);
        // 填充analysisResult
        LinkedHashMap<Integer, CodeSetField> aFieldMap = new LinkedHashMap<>();
        analyserResult.setFieldMap(aFieldMap);

        Integer fieldName;
        Cutter fieldCutter;
        String fieldValue;
        for (Map.Entry<Integer, Cutter> entry : fieldCutterMap.entrySet()) {
            fieldName = entry.getKey();
            fieldCutter = entry.getValue();
            if (fieldName == null) {
                continue;
            }
            if (fieldCutter == null) {
                // A missing cutter rejects the whole rule rather than just skipping the field.
                return null;
            }
            fieldValue = fieldCutter.cut(code);
            if (StringUtils.isEmpty(fieldValue)) {
                // 当前字段切割后无数据-规则不匹配
                return null;
            }
            aFieldMap.put(fieldName, new CodeSetField(fieldName, fieldValue));
        }
        if (aFieldMap.size() == 0) {
            return null;
        }
        return analyserResult;
    }

    /**
     * Returns null for a rule without field rules, which initRules then leaves out of
     * ruleFieldMap. Otherwise it returns a map in list order, which may be empty.
     */
    private Map<Integer, Cutter> buildFieldMap(CodeSetRule rule) {
        List<CodeSetFieldRule> fieldRuleList = rule != null ? rule.getFieldRuleList() : null;
        if (fieldRuleList == null || fieldRuleList.size() == 0) {
            return null;
        }

        // 填充cutterMap
        LinkedHashMap<Integer, Cutter> cutterMap = new LinkedHashMap<>();
        for (CodeSetFieldRule fieldRule : fieldRuleList) {
            this.addFieldRule(cutterMap, fieldRule);
        }
        return cutterMap;
    }

    /**
     * Reads the index that updateSameStrIndex stored on the symbol, so it must run after that
     * method has processed the symbol.
     */
    private SpecificStr toSpecificStr(CodeSetFieldSpecificStrRuleSymbol item) {
        if (item == null) {
            return null;
        }

        String value = item.getValue();
        if (StringUtils.isEmpty(value)) {
            return null;
        }

        // 相同字符串的序号-从0开始
        int sameStrIndex = item.getSameStrIndex();
        return new SpecificStr(value, sameStrIndex);
    }

    /**
     * Rules with empty ids are skipped entirely; rules with ids but no field rules stay in ruleMap
     * without cutters, so analyze passes over them.
     */
    private void initRules(List<CodeSetRule> ruleList) {
        if (ruleList == null || ruleList.size() == 0) {
            return;
        }

        this.ruleMap = new LinkedHashMap<>();
        this.ruleFieldMap = new LinkedHashMap<>();

        Map<Integer, Cutter> cutterMap;
        String ruleId;
        for (CodeSetRule rule : ruleList) {
            ruleId = rule.getRuleId();
            if (StringUtils.isEmpty(ruleId)) {
                continue;
            }
            ruleMap.put(ruleId, rule);
            cutterMap = this.buildFieldMap(rule);
            // 解析出的字段集合
            if (cutterMap == null) {
                continue;
            }
            ruleFieldMap.put(ruleId, cutterMap);
        }
    }

    /**
     * Numbers repeated separators within one specific-string rule. Each string already seen has
     * its counter raised by how often it occurs in the new value; a value seen for the first time
     * starts at 1. The symbol then gets its counter minus one, so the first "#" in a rule gets
     * index 0. The map is local to parseSpecificStrRule, so numbering restarts for each field
     * rule.
     */
    private void updateSameStrIndex(Map<String, Integer> sameStrIndexMap,
                                    CodeSetFieldSpecificStrRuleSymbol symbol) {
        if (sameStrIndexMap == null || symbol == null) {
            return;
        }
        String value = symbol.getValue();
        if (StringUtils.isEmpty(value)) {
            return;
        }

        String ruleItemValue;
        int index;
        Integer i;

        for (Map.Entry<String, Integer> entry : sameStrIndexMap.entrySet()) {
            ruleItemValue = entry.getKey();
            if (StringUtils.isEmpty(ruleItemValue)) {
                continue;
            }
            i = entry.getValue();
            i = i != null ? i : 1;
            // Both sides are lower-cased, so this count ignores case even when ignoreCase is
            // false.
            index = StringUtils.countOccurrences(value.toLowerCase(), ruleItemValue.toLowerCase());
            if (index <= 0) {
                continue;
            }
            // 更新相同字符序号
            entry.setValue(i + index);
        }
        // This lookup is exact-case, so a value that differs from a counted key only in case gets
        // its own counter starting at 1.
        if (!sameStrIndexMap.containsKey(value)) {
            sameStrIndexMap.put(value, 1);
        }
        // 相同字符串的序号
        i = sameStrIndexMap.get(value);
        i = i != null ? i : 1;
        // 1-based转0-based
        i = i - 1;
        // Stored on the rule's own symbol object, where toSpecificStr later reads it.
        symbol.setSameStrIndex(i);
    }

    /**
     * 自动匹配集合码规则
     *
     * @param code 例如00-0100101009837 | 00-0100005000031405300079702 | 0095243IT096003
     * @return 当前code的解析规则结果
     */
    public CodeSetAnalysisResult analyze(String code) {
        // Covers an analyzer built directly with a null or empty rule list, whose maps were never
        // created.
        if (ruleMap == null || ruleMap.size() == 0) {
            return null;
        }

        // code must not be null, because its length is read without a check.
        int length = code.length();
        int minLength;
        int maxLength;
        Map<Integer, Cutter> fieldCutterMap;
        String ruleId;
        CodeSetRule rule;
        CodeSetAnalysisResult result = null;

        // Rules are tried in the order they were given, and the first full match ends the loop, so
        // that order decides between overlapping rules.
        for (Map.Entry<String, CodeSetRule> entry : ruleMap.entrySet()) {
            // 集合码规则id
            ruleId = entry.getKey();
            // 集合码拆分规则
            rule = entry.getValue();
            if (StringUtils.isEmpty(ruleId) || rule == null) {
                continue;
            }

            // 该规则适用的输入码区间-闭区间
            minLength = rule.getCodeSetLengthMin();
            maxLength = rule.getCodeSetLengthMax();
            // Both bounds are inclusive, e.g. "0095243IT096003" has length 15 and passes a rule
            // with min 15 and max 20 but not one with max 14.
            if (length < minLength || length > maxLength) {
                continue;
            }
            fieldCutterMap = ruleFieldMap != null ? ruleFieldMap.get(ruleId) : null;
            // 解析出的字段集合
            if (fieldCutterMap == null || fieldCutterMap.size() == 0) {
                continue;
            }

            // A null result means some field cut to empty text; the loop moves on, and if no rule
            // matches, result stays null.
            result = this.buildResult(ruleId, fieldCutterMap, code);
            if (result != null) {
                break;
            }
        }

        String log = "input: " + code + ", result" + JsonUtils.toJson(result);

        return result;
    }

    /**
     * Collects the constructor's arguments; ignoreCase is false unless set.
     */
    public static class CodeSetAnalyzerBuilder {
        private List<CodeSetRule> ruleList;
        // 是否忽略大小写
        private boolean ignoreCase;

        /**
         * Throws at build time, so the builder never yields an analyzer without rules.
         */
        public CodeSetAnalyzer build() {
            if (ruleList == null || ruleList.size() == 0) {
                throw new RuntimeException("未设置集合码解析规则!");
            }
            return new CodeSetAnalyzer(ruleList, ignoreCase);
        }

        public CodeSetAnalyzerBuilder setRuleList(List<CodeSetRule> ruleList) {
            this.ruleList = ruleList;
            return this;
        }

        public CodeSetAnalyzerBuilder setIgnoreCase(boolean ignoreCase) {
            this.ignoreCase = ignoreCase;
            return this;
        }
    }
}
