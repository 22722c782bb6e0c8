/*
 * Holds the wallet's coin packs and redeem tiers parsed from JSON, with each list empty when
 * absent.
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class WalletOffersData(
    @SerializedName("coin_packs")
    val coinPacks: List<ApiCoinPack> = emptyList(),

    @SerializedName("redeem_tiers")
    val redeemTiers: List<ApiRedeemTier> = emptyList()
)
