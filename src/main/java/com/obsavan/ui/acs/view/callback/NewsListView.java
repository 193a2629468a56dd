/*
 * Callback handing a view one wrapped response whose payload is a list entity of News items.
 */
package com.obsavan.ui.acs.view.callback;

import com.obsavan.ui.homemvp.entity.News;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.BaseListEntity;

public interface NewsListView {


    void showNews(BaseEntity<BaseListEntity<News>> news);
}
