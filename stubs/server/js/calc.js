/*
 * Stand-in for the shop's backend: the promotion calculator the app downloads as calc.min.js and
 * runs on Rhino together with data.js (PromotionApi), which sets the global "data":
 * {"storeId":..,"offers":{"<offerId>":{offerId,type,descCn,threshold,discount,repeat,minQty,rate,
 * unitDiscount}}}.
 *
 * getPromotionInfo(input): input is the JSON text of the cart's offer groups, one array per offer:
 * [[{"offerId","groupId","productId","qty","taxPrice","offerTypeCode"},...],...]. It returns the
 * JSON text of one result per group: [{"offerId","offerDescCn","tips","totalDiscount",
 * "items":[{"productId","offerId","groupId","offerTypeCode","gpDiscount"}]}], amounts in yuan as
 * text with two decimals.
 * Type 1: each time the group's amount reaches threshold, discount comes off (once unless repeat).
 * Type 2: with minQty pieces in the group, the group pays rate of its price.
 * Type 3: unitDiscount comes off each piece.
 * A group's discount is shared among its lines by amount; an offer not running at the store gives
 * nothing.
 */
function cents(yuan) {
  return Math.round(Number(yuan) * 100) || 0;
}

function yuan(c) {
  return (c / 100).toFixed(2);
}

function getPromotionInfo(input) {
  var groups = JSON.parse(String(input));
  var offers = (typeof data !== "undefined" && data && data.offers) || {};
  var results = [];
  for (var g = 0; g < groups.length; g++) {
    var lines = groups[g];
    if (!lines || !lines.length) {
      continue;
    }
    var offer = offers[String(lines[0].offerId)];
    var amounts = [], qtys = [], total = 0, pieces = 0;
    for (var i = 0; i < lines.length; i++) {
      qtys[i] = Math.max(0, Math.floor(Number(lines[i].qty) || 0));
      amounts[i] = cents(lines[i].taxPrice) * qtys[i];
      total += amounts[i];
      pieces += qtys[i];
    }
    var off = [], discount = 0, tips = "";
    for (i = 0; i < lines.length; i++) {
      off[i] = 0;
    }
    if (offer && offer.type == 1) {
      var threshold = cents(offer.threshold), times = threshold > 0 ? Math.floor(total / threshold) : 0;
      if (!offer.repeat) {
        times = Math.min(times, 1);
      }
      discount = Math.min(total, times * cents(offer.discount));
      tips = times > 0 ? "\u5df2\u51cf" + yuan(discount) + "\u5143"
          : "\u518d\u4e70" + yuan(threshold - total) + "\u5143\u53ef\u51cf" + yuan(cents(offer.discount)) + "\u5143";
    } else if (offer && offer.type == 2) {
      if (pieces >= offer.minQty) {
        discount = total - Math.round(total * Number(offer.rate));
        tips = "\u5df2\u4eab" + Math.round(Number(offer.rate) * 100) / 10 + "\u6298";
      } else {
        tips = "\u518d\u4e70" + (offer.minQty - pieces) + "\u4ef6\u4eab" + Math.round(Number(offer.rate) * 100) / 10 + "\u6298";
      }
    } else if (offer && offer.type == 3) {
      for (i = 0; i < lines.length; i++) {
        off[i] = Math.min(cents(offer.unitDiscount), cents(lines[i].taxPrice)) * qtys[i];
        discount += off[i];
      }
      tips = "\u6bcf\u4ef6\u76f4\u964d" + yuan(cents(offer.unitDiscount)) + "\u5143";
    }
    if (offer && offer.type != 3 && discount > 0) {
      var shared = 0, largest = 0;
      for (i = 0; i < lines.length; i++) {
        off[i] = Math.floor(discount * amounts[i] / total);
        shared += off[i];
        if (amounts[i] > amounts[largest]) {
          largest = i;
        }
      }
      off[largest] += discount - shared;
    }
    var items = [];
    for (i = 0; i < lines.length; i++) {
      items.push({productId: lines[i].productId, offerId: lines[i].offerId, groupId: lines[i].groupId,
          offerTypeCode: lines[i].offerTypeCode, gpDiscount: yuan(off[i])});
    }
    results.push({offerId: lines[0].offerId, offerDescCn: offer ? offer.descCn : "", tips: tips,
        totalDiscount: yuan(discount), items: items});
  }
  return JSON.stringify(results);
}
