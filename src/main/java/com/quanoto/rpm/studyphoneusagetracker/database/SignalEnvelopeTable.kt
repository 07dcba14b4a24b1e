/*
 * Stores each SignalEnvelopeResult as one wide row of signal_envelope: the segment id, the offset
 * within the segment, then one REAL column per envelope band. The companion generates the band
 * column names once and builds the CREATE statement from them. Both the DDL and
 * SignalEnvelopeEntry's columnNames read that same list, so changing the band count in one place
 * updates both, giving 130 column names for 128 bands.
 */
package com.quanoto.rpm.studyphoneusagetracker.database

import com.quanoto.rpm.datastoragemodule.api.labels.BaseTable
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind
import com.quanoto.rpm.studyphoneusagetracker.audio.envelope.SignalEnvelopeResult
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MaskedColumnTable

class SignalEnvelopeTable : BaseTable<SignalEnvelopeTable.SignalEnvelopeEntry, SignalEnvelopeResult>(
            DatabaseKind.General ,
            "signal_envelope",
            createTable
        ) {

            class SignalEnvelopeEntry(
                entity: SignalEnvelopeResult,
                dbTable: SignalEnvelopeTable
            ) : MaskedColumnTable<SignalEnvelopeTable, SignalEnvelopeResult>(
                entity = entity,
                dbTable = dbTable,
                columnNames = arrayOf("segment","ms_in_segment",*envelopeColumns.toTypedArray()
            )
            ) {

                /**
                 * The spread places every melBandEnvelopes element after segment and offset, in
                 * the same order as the envelope column names.
                 */
                override fun createRecord(entity: SignalEnvelopeResult): List<Any> {
                    return listOf(
                        entity.segmentId,
                        entity.msInSegment,
                        *entity.melBandEnvelopes.toTypedArray()
                    )
                }

                override fun getSql(): Array<String> {
                    return arrayOf()
                }


            }

            override fun createRecord(entity: SignalEnvelopeResult): SignalEnvelopeEntry = SignalEnvelopeEntry(entity = entity, dbTable = this)

            companion object {

                // This is lazy so the builder can read envelopeColumns, declared below it, only
                // after the companion has finished initializing. An eager value here would run
                // before envelopeColumnsLazy is assigned.
                private val createTableLazy = lazy {
                    val buffer = StringBuffer()
                    buffer.append("CREATE TABLE IF NOT EXISTS ")
                    buffer.append("signal_envelope (")
                    buffer.append("segment INTEGER, ")
                    buffer.append("ms_in_segment INTEGER, ")
                    // Only the last column gets the closing ");" and every other one gets a comma;
                    // with 128 bands the statement ends "envelope_128 REAL);".
                    envelopeColumns.forEachIndexed { i, col ->
                        buffer.append("$col REAL${if (i == envelopeColumns.lastIndex) ");" else ", "}")
                    }
                    buffer.toString()
                }

                // One REAL column per envelope band: envelope_001 .. envelope_128
                private val envelopeColumnsLazy = lazy {
                    (1..128).map { "envelope_${it.toString().padStart(3,'0')}" }
                }

                val createTable by createTableLazy

                val envelopeColumns by envelopeColumnsLazy
        }
    }
