/*
 * Parses a JSON array of relationship records into SpinnerItemEntity items. Each item takes the
 * relation code first and the name second. The items keep the array's order.
 */
package com.daltaria.orangeshare.convert;

import cn.alviro.xui.util.JsonUtil;

import com.daltaria.orangeshare.entity.SpinnerItemEntity;

import java.util.ArrayList;
import java.util.List;

public class UserRelationshipConvert {

    class RelationshipTemp {
        /**
         * The JSON key must match this field name as it is spelled.
         */
        private String realtionName;
        private String relationCode;

        public String getRealtionName() {
            return realtionName;
        }

        public String getRelationCode() {
            return relationCode;
        }

        public void setRealtionName(String realtionName) {
            this.realtionName = realtionName;
        }

        public void setRelationCode(String relationCode) {
            this.relationCode = relationCode;
        }
    }

    private List<SpinnerItemEntity> result = new ArrayList<>();

    public UserRelationshipConvert(String jsonList) {
        // jsonList must hold a JSON array of objects.
        List<RelationshipTemp> l = JsonUtil.parseList(jsonList, UserRelationshipConvert.RelationshipTemp.class);
        for (RelationshipTemp re : l) {
            // The code is passed as the first argument and the display name as the second.
            result.add(new SpinnerItemEntity(re.getRelationCode(), re.getRealtionName()));
        }
    }

    /**
     * Returns the live list that the constructor built.
     */
    public List<SpinnerItemEntity> getUserRelationships() {
        return result;
    }
}
