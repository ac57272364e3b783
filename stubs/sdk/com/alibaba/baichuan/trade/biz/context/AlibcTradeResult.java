// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan): what a trade did (the app
// reads nothing of it).
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
