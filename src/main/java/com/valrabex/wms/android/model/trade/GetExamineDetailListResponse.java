/*
 * Carries the result of looking up items that can be reviewed: box rule details, review details
 * and two serial-number flags. Each setter only stores its value and each getter returns it
 * unchanged. The lists stay null and the flags stay false until their setters run.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;

import java.util.List;

/**
 * 查询可复核商品返回
 */
@SuppressWarnings("unused")
public class GetExamineDetailListResponse extends BaseResponse {
	private static final long serialVersionUID = -8413097414428957152L;

	private List<BoxRuleDetail> boxRuleDetailList;

	private List<ExamineDetail> detailList;

	/**
	 * False unless set. The getter and setter keep the "Is" prefix, so the accessor pair is
	 * getIsNeedSnPic/setIsNeedSnPic.
	 */
	private boolean isNeedSnPic;

	private boolean isSnForceInput;

    public List<BoxRuleDetail> getBoxRuleDetailList () {
        return boxRuleDetailList;
    }

    public List<ExamineDetail> getDetailList () {
        return detailList;
    }

    public boolean getIsNeedSnPic () {
        return isNeedSnPic;
    }

    public boolean getIsSnForceInput () {
        return isSnForceInput;
    }

    public void setBoxRuleDetailList (List<BoxRuleDetail> boxRuleDetailList) {
        this.boxRuleDetailList = boxRuleDetailList;
    }

    public void setDetailList (List<ExamineDetail> detailList) {
        this.detailList = detailList;
    }

    public void setIsNeedSnPic (boolean isNeedSnPic) {
        this.isNeedSnPic = isNeedSnPic;
    }

    public void setIsSnForceInput (boolean isSnForceInput) {
        this.isSnForceInput = isSnForceInput;
    }
}
