/*
 * The data layer against the stub backend, as every flow reaches the server: sign-up rules, a
 * refused login carrying the server's message, and a two-slot join that moves the wallet and
 * leaves its transaction.
 */
package com.lormerio.app

import com.lormerio.app.data.model.TransactionType
import com.lormerio.app.data.repository.AppRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RepositoryStubTest : AppTestBase() {

    @Test
    fun registerLoginJoinTwoSlotsAndSeeWalletAndTransactions() = runBlocking {
        val repo = AppRepository()
        val fresh = repo.register("newbie", "9555500001", "pass1234").getOrThrow()
        assertEquals("newbie", fresh.user.username)
        assertTrue(repo.register("newbie", "9555500002", "pass1234").isFailure)
        assertEquals("Invalid phone number or password", repo.login(ARJUN, "nope").exceptionOrNull()?.message)

        val token = repo.login(ARJUN, PASSWORD).getOrThrow().token
        assertTrue(repo.getMatches(status = "upcoming").getOrThrow().any { it.id == "4" })
        repo.joinMatch(4, listOf(1, 2), listOf("ArjunX", "Mate"), token).getOrThrow()

        assertEquals(460.0, repo.getWallet(token).getOrThrow().balance, 0.0)
        val newest = repo.getTransactions(token).getOrThrow().first()
        assertEquals(TransactionType.ENTRY_FEE, newest.type)
        assertEquals(40.0, newest.amount, 0.0)
        assertTrue(repo.joinMatch(4, listOf(1), listOf("Again"), token).isFailure)
    }
}
